/*
 * Loads a rewarded video ad for a placement id and shows it as soon as loading finishes, relaying
 * each ad event to an optional caller listener. LoadTXReward builds a RewardVideoAD whose callback
 * object forwards events one to one, stores it in rewardVideoAD and a local, then starts the load.
 */
package api.txReward

import android.content.Context
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class TX_Reward : Reward_API_TX() {
    /**
     * Holds the ad from the most recent LoadTXReward call; each call replaces it, and it is null
     * until the first call.
     */
    internal var rewardVideoAD: RewardVideoAD? = null

    override fun LoadTXReward(context: Context, appid: String, adposid: String,
                              listener: Reward_API_TX.TXRewardListener?) {
        // The ad is also kept in a local before loadAD, so onADLoad calls showAD on this call's ad
        // even if a later call has replaced the field.
        var ad: RewardVideoAD? = null
        rewardVideoAD = RewardVideoAD(context, adposid,
                object : RewardVideoADListener {
                    override fun onADShow() {
                        listener?.onShow()
                    }

                    override fun onADExpose() {
                        listener?.onExpose()
                    }

                    // The reward map argument is dropped; the listener learns only that a reward
                    // was granted.
                    override fun onReward(p0: MutableMap<String, Any>?) {
                        listener?.onReward()
                    }

                    override fun onADClick() {
                        listener?.onClick()
                    }

                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                    }

                    override fun onADClose() {
                        listener?.onClose()
                    }

                    override fun onError(p0: AdError?) {
                        // The error's code and message are passed through unchanged.
                        listener?.onError(p0!!.errorCode, p0.errorMsg)
                    }

                    override fun onVideoCached() {
                        listener?.onVideoCached()
                    }

                    override fun onADLoad() {
                        listener?.onLoad()

                        // Show the ad as soon as it has loaded
                        ad!!.showAD()
                    }
                })
        // The anonymous listener captures the var ad itself, so this assignment is what onADLoad
        // reads later.
        ad = rewardVideoAD
        // The outcome arrives through the callbacks above, as onADLoad or onError.
        rewardVideoAD!!.loadAD()
    }
}
