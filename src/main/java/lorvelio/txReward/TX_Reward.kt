/*
 * Loads a rewarded video ad through the com.qq.e SDK and shows it as soon as its video is cached,
 * so callers make one call and never show it themselves. Each SDK callback is passed straight on
 * to the caller's TXRewardListener, with the reward map dropped and the error split into code and
 * message.
 */
package lorvelio.txReward

import android.content.Context
import api.reward.Reward_API_TX
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class TX_Reward : Reward_API_TX() {

    /**
     * Set in LoadTXReward before loadAD runs; onVideoCached reads it to show the ad.
     */
    lateinit var rewardVideoAD: RewardVideoAD

    override fun LoadTXReward(context: Context, adposid: String, listener: TXRewardListener) {
        rewardVideoAD = RewardVideoAD(context, adposid, object : RewardVideoADListener {
            override fun onADClick() {
                listener.onClick()
            }

            override fun onADClose() {
                listener.onClose()
            }

            override fun onADExpose() {
                listener.onExpose()
            }

            override fun onADLoad() {
                listener.onLoad()
            }

            override fun onADShow() {
                listener.onShow()
            }

            override fun onError(error: AdError?) {
                listener.onError(error!!.errorCode, error.errorMsg)
            }

            override fun onReward(map: MutableMap<String, Any>?) {
                listener.onReward()
            }

            override fun onVideoCached() {
                listener.onVideoCached()
                // The ad is shown here rather than by the caller, right after the cached event is
                // reported.
                rewardVideoAD.showAD()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }
        })
        rewardVideoAD.loadAD()
    }
}
