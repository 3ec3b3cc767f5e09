/*
 * Draws a matchmaking animation in two phases inside one FrameLayout. First, a ripple plays around
 * the current user's avatar while a second avatar fades in every five seconds at a random spot,
 * taken in turn from the list given to setRandHead. setMatchingHead then cancels that loop, shows
 * the versus layout, slides both avatar panels into place and cycles the loading dots every 500
 * ms. The fields randIndex, dotIndex and matchingUser carry state between these posted runnables,
 * and setRandHead must be called before any random head is shown.
 */
package com.sydanex.weplay.store.ui.game.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import com.gsd.talvetro.weplay.util.DensityUtil
import com.gsd.talvetro.weplay.util.Logger
import com.sydanex.weplay.store.R
import com.sydanex.weplay.store.manager.UserManager
import com.sydanex.weplay.store.model.account.UserInfo
import kotlinx.android.synthetic.main.view_matching_anim.view.*
import java.net.URLDecoder
import java.util.Random

class MatchingAnimView @JvmOverloads constructor(context: Context,
                                                 attributeSet: AttributeSet? = null,
                                                 defStyle: Int = 0)
    : FrameLayout(context, attributeSet, defStyle) {

    /**
     * One fade shared by every random head; init sets its duration to 3000 ms.
     */
    private val fadeInAnimation: Animation = AlphaAnimation(0f, 1f)

    private var randHeadUrls: List<String>? = null
    private var randIndex = 0
    private var dotIndex = 0
    /**
     * Non-null only after setMatchingHead; onAttachedToWindow checks it to tell whether the dot
     * loop belongs on screen.
     */
    private var matchingUser: UserInfo? = null

    private val random = Random()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_matching_anim, this, true)

        val heahUrl = UserManager.getInstance().userInfoWrapper.userInfo.avatar
        iv_head.setHeadImageUrl(heahUrl)

        view_water_ripple.start()
        iv_random.visibility = View.INVISIBLE
        layout_rand.visibility = View.VISIBLE
        layout_vs.visibility = View.GONE

        fadeInAnimation.duration = 3000
    }

    /**
     * The list must not be empty, since showRandHead indexes it directly. Posting runs the first
     * head on a later pass of the message queue.
     */
    fun setRandHead(urlList: List<String>) {
        this.randHeadUrls = urlList
        post(randHeadTask)
    }

    /**
     * The comparisons are strict, so rectangles that only share an edge do not count as
     * overlapping, e.g. rect1.right = 100 and rect2.left = 100.
     */
    private fun intersects(rect1: Rect, rect2: Rect): Boolean {
        return (rect1.right > rect2.left && rect2.right > rect1.left
                && rect1.bottom > rect2.top && rect2.bottom > rect1.top)
    }

    private val randHeadTask = Runnable {showRandHead()}

    private fun showRandHead() {

        // A width of zero means iv_random is not measured yet, so positioning is skipped and the
        // head keeps its current margins.
        if (iv_random.width != 0) {

            // Gives offsets in [0, width - iv_random.width).
            var randX = random.nextInt(width - iv_random.width)
            var randY = random.nextInt(height - iv_random.height)

            val randRect = Rect(randX, randY, randX + iv_random.width, randY + iv_random.height)
            val headRect = Rect(iv_head.left, iv_head.top, iv_head.right, iv_head.bottom)

            // Move the random head away from the own head if they overlap
            if (intersects(randRect, headRect)) {
                // Moves the head past the right and bottom edges of the own head, offset by one
                // random-head width.
                randX = iv_head.right + iv_random.width
                randY = iv_head.bottom + iv_random.width
            }

            // Keeps the head inside the view, e.g. width 1080, head 200 and randX 950 give randX =
            // 880.
            if (randX + iv_random.width > width) {
                randX = width - iv_random.width
            }
            if (randY + iv_random.height > height) {
                randY = height - iv_random.height
            }

            // Applied after the upper clamp, so this lower bound wins when the view is narrow,
            // e.g. randX 30 with head 200 becomes 200.
            if (randX < iv_random.width) {
                randX = iv_random.width
            }
            if (randY < iv_random.height) {
                randY = iv_random.height
            }
            Logger.log("showRandHead", "random:$randX,$randY")
            val lpRand = iv_random.layoutParams as LayoutParams
            lpRand.leftMargin = randX
            lpRand.topMargin = randY
            iv_random.requestLayout()
        }

        iv_random.startAnimation(fadeInAnimation)
        iv_random.setHeadImageUrl(randHeadUrls!![randIndex])
        // Wraps around the list, so with three URLs the order is 0, 1, 2, 0.
        ++randIndex
        if (randIndex >= randHeadUrls!!.size) {
            randIndex = 0
        }
        iv_random.visibility = View.VISIBLE

        // Reschedules itself until setMatchingHead removes the callback.
        this.postDelayed(randHeadTask, 5000)
    }

    fun setMatchingHead(userInfo: UserInfo) {

        removeCallbacks(randHeadTask)

        layout_rand.visibility = View.GONE
        layout_vs.visibility = View.VISIBLE

        view_water_ripple.stop()

        this.matchingUser = userInfo

        val currentUser = UserManager.getInstance().userInfoWrapper.userInfo
        iv_head_left.setHeadImageUrl(currentUser.avatar)
        // Only the opponent's avatar goes through URL decoding before it is loaded.
        iv_head_right.setHeadImageUrl(URLDecoder.decode(matchingUser!!.avatar))

        // Posted so layout_loading has been laid out after layout_vs became visible; both slide
        // targets read its edges.
        layout_loading.post {
            slideInRight()
            slideInLeft()
        }

        cycleLoadingDot()

        // Names are filled in two seconds later, after the one-second slides have ended.
        postDelayed({
            tv_name_left.text = UserManager.getInstance().userInfoWrapper.userInfo.nickname
            tv_name_right.text = matchingUser!!.nickname
        }, 2000)

    }

    /**
     * The fade runs as a view animation while ObjectAnimators move the translation. The panel ends
     * 115 dp left of and 64 dp above layout_loading's top-left corner, e.g. a loading left of 500
     * px, 115 dp = 345 px and a panel left of 0 give translationX = 155.
     */
    private fun slideInLeft() {
        val animationSet = AnimationSet(true)
        animationSet.duration = 1000
        animationSet.fillAfter = true
        animationSet.addAnimation(AlphaAnimation(0f, 1f))

        layout_left.startAnimation(animationSet)

        layout_left.post {
            val endX = layout_loading.left - DensityUtil.dp2px(115f)
            val endY = layout_loading.top - DensityUtil.dp2px(64f)
            ObjectAnimator.ofFloat(layout_left, "translationX", 0f, (endX - layout_left.left).toFloat())
                    .setDuration(1000)
                    .start()
            ObjectAnimator.ofFloat(layout_left, "translationY", 0f, (endY - layout_left.top).toFloat())
                    .setDuration(1000)
                    .start()
        }
    }

    /**
     * Same fade and timing as slideInLeft, but the panel ends 20 dp right of layout_loading's
     * right edge and 64 dp above its top.
     */
    private fun slideInRight() {

        val animationSet = AnimationSet(true)
        animationSet.duration = 1000
        animationSet.isFillEnabled = true
        animationSet.fillAfter = true
        animationSet.addAnimation(AlphaAnimation(0f, 1f))

        val endX = layout_loading.right + DensityUtil.dp2px(20f)
        val endY = layout_loading.top - DensityUtil.dp2px(64f)

        layout_right.startAnimation(animationSet)

        ObjectAnimator.ofFloat(layout_right, "translationX", 0f, (endX - layout_right.left).toFloat())
                .setDuration(1000)
                .start()

        ObjectAnimator.ofFloat(layout_right, "translationY", 0f, (endY - layout_right.top).toFloat())
                .setDuration(1000)
                .start()
    }

    private var dotTask = Runnable {cycleLoadingDot()}

    /**
     * Moves the selection to the next dot modulo childCount, so three dots go 0, 1, 2, 0.
     * layout_loading needs at least one child.
     */
    private fun cycleLoadingDot() {
        layout_loading.getChildAt(dotIndex).isSelected = false
        ++dotIndex
        dotIndex %= layout_loading.childCount
        layout_loading.getChildAt(dotIndex).isSelected = true
        this.postDelayed(dotTask, 500)
    }

    /**
     * Restarts the dot loop only in versus mode; removing it first stops a second copy from being
     * queued.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (matchingUser != null) {
            removeCallbacks(dotTask)
            postDelayed(dotTask, 500)
        }
    }

    /**
     * Stops the dot loop while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(dotTask)
        super.onDetachedFromWindow()
    }

    companion object

}
