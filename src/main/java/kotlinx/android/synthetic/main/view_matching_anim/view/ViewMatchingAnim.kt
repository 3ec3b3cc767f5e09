// Stand-in for what the Kotlin Android Extensions plugin generates for res/layout/view_matching_anim.xml
// (that compiler plugin can't be used from Maven): one property per view that MatchingAnimView uses.
package kotlinx.android.synthetic.main.view_matching_anim.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.gsd.talvetro.weplay.widget.image.HeadImageView
import com.sydanex.weplay.store.R
import com.sydanex.weplay.store.ui.street.view.WaterRippleView

/**
 * Each property searches again with findViewById on the receiver every time it is read, with
 * nothing cached; the receiver must be the view with that id or contain it.
 */
val View.view_water_ripple: WaterRippleView get() = findViewById<WaterRippleView>(R.id.view_water_ripple)
val View.layout_rand: FrameLayout get() = findViewById<FrameLayout>(R.id.layout_rand)
val View.iv_head: HeadImageView get() = findViewById<HeadImageView>(R.id.iv_head)
val View.iv_random: HeadImageView get() = findViewById<HeadImageView>(R.id.iv_random)
val View.layout_vs: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_vs)
val View.layout_left: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_left)
/**
 * The left and right sides have matching pairs of properties: a HeadImageView for the head and a
 * TextView for the name.
 */
val View.iv_head_left: HeadImageView get() = findViewById<HeadImageView>(R.id.iv_head_left)
val View.tv_name_left: TextView get() = findViewById<TextView>(R.id.tv_name_left)
/**
 * Reading several of these in one pass repeats the tree search for each.
 */
val View.layout_loading: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_loading)
val View.layout_right: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_right)
val View.iv_head_right: HeadImageView get() = findViewById<HeadImageView>(R.id.iv_head_right)
val View.tv_name_right: TextView get() = findViewById<TextView>(R.id.tv_name_right)
