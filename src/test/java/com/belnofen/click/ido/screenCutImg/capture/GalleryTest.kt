/*
 * Walks the gallery flow from MainActivity's image list. Three images are written to the save
 * folder, and the second list item opens GalleryActivity. The test then pages, edits, shares and
 * deletes, using FakeMediaStore's consent path for deletes. After each delete, both the pager and
 * the main list must shrink, and the title must show the position over the count.
 */
package com.belnofen.click.ido.screenCutImg.capture

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.screenshot.MediaFileManager
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.EditImgActivity
import com.belnofen.click.ido.screenCutImg.activity.GalleryActivity
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ScannerShadow::class])
class GalleryTest {
    private val app get() = AppStart.app

    @Test
    fun viewerOpensFromTheListAndPagesSharesEditsAndDeletes() {
        FakeMediaStore.install()
        // READ_MEDIA_IMAGES is granted up front, so the list loads without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        File(MediaFileManager.saveDirectory).mkdirs()
        // Three saved images, over the list's 30000-byte floor, the third the newest.
        for (i in 1..3) File(MediaFileManager.saveDirectory, "Img_$i.jpg").apply {
            // Random opaque pixels barely compress, which keeps each JPEG above the size floor;
            // the alpha byte is forced to 0xFF.
            val noise = IntArray(200 * 200) { Random.nextInt() or (0xFF shl 24) }
            outputStream().use { Bitmap.createBitmap(noise, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // Modification times of 100000, 200000 and 300000 ms order the files by age, with
            // Img_3 the newest.
            setLastModified(i * 100_000L)
        }
        val main = AppStart.toMain().get()
        AppStart.idle()
        val list = main.findViewById<RecyclerView>(R.id.image_recyclerView)
        assertEquals(3, list.adapter!!.itemCount)

        // In a newest-first list, position 1 is Img_2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_img).performClick()
        val gallery = AppStart.next(GalleryActivity::class.java).get()
        val pager = gallery.findViewById<ViewPager>(R.id.viewPager)
        val title = gallery.findViewById<TextView>(R.id.gallery_title)
        // The pager opens on the tapped position, and the title is 1-based, so index 1 reads 2/3.
        assertEquals(1 to "2/3", pager.currentItem to title.text.toString())
        pager.currentItem = 2
        assertEquals("3/3", title.text.toString())
        // Page 2, the last one in newest-first order, is Img_1, the oldest file.
        val shown = MediaFileManager.saveDirectory + "Img_1.jpg"

        gallery.findViewById<View>(R.id.gallery_edit).performClick()
        val edit = shadowOf(app).nextStartedActivity
        // Edit starts EditImgActivity with the path of the page on screen.
        assertEquals(EditImgActivity::class.java.name to shown, edit.component!!.className to edit.getStringExtra("imagename"))
        gallery.findViewById<View>(R.id.gallery_share).performClick()
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // uriOf returns the id the provider already gave this path, so it matches the Uri the app
        // got from its query.
        assertEquals(FakeMediaStore.uriOf(shown), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        gallery.findViewById<View>(R.id.gallery_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_ok).performClick()
        FakeMediaStore.acceptDelete(gallery)
        AppStart.idle()
        // After the last page is deleted, the pager shows the new last page, 2 of 2.
        assertFalse(File(shown).exists())
        assertEquals(2 to "2/2", pager.adapter!!.count to title.text.toString())
        // The main list refreshes as well.
        assertEquals(2, list.adapter!!.itemCount)
        // Deleting down to fewer images than live pages leaves no page of the old list behind.
        gallery.findViewById<View>(R.id.gallery_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_ok).performClick()
        FakeMediaStore.acceptDelete(gallery)
        AppStart.idle()
        assertEquals(1 to "1/1", pager.adapter!!.count to title.text.toString())
        // Only one page view may remain in the pager.
        assertEquals(1, pager.childCount)

        // The toolbar's only ImageButton is its navigation icon, and tapping it must finish the
        // gallery.
        val toolbar = gallery.findViewById<Toolbar>(R.id.gallery_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertTrue(gallery.isFinishing)
    }
}
