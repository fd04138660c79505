/*
 * Builds one screen that uses the library's views and helpers under an AppCompat theme, and the
 * tests start it through startExample and look up its views by id. onCreate must apply the theme
 * before super.onCreate and inflate the layout before any findViewById. It then sets the values
 * that the tests assert, such as the button config, progress 120, reward 1234 and the label
 * colour. It also gives the pager two tagged pages for the bottom sheet behavior and shows a
 * styled snackbar.
 */
package com.zenvitec.buzzresource.example

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.zenvitec.buzzresource.BuzzCircleProgressView
import com.zenvitec.buzzresource.R
import com.zenvitec.buzzresource.ZenvitecButton
import com.zenvitec.buzzresource.ZenvitecButtonConfig
import com.zenvitec.buzzresource.ZenvitecCtaView
import com.zenvitec.buzzresource.ZenvitecLabel
import com.zenvitec.buzzresource.bottomsheet.ZenvitecViewPagerBottomSheetBehavior
import com.zenvitec.buzzresource.materialStyle
import com.zenvitec.buzzresource.setImageViewSaturation
import com.zenvitec.buzzresource.toBitmap

/**
 * An app screen that uses every view and helper of the library, under a theme that is not a
 * Material Components one.
 */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the window and every inflated view
        // resolve their attributes from it.
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.example_activity)

        // The radius is in pixels: 24 times density gives 24px at the default density, which is
        // what ZenvitecButtonTest expects, and 36px at hdpi.
        findViewById<ZenvitecButton>(R.id.exampleButton).zenvitecButtonConfig = ZenvitecButtonConfig.Builder(this)
                .defaultButtonColor(0xFF1976D2.toInt())
                .pressedButtonColor(0xFF0D47A1.toInt())
                .defaultTextColor(Color.WHITE)
                .cornerRadius(24 * resources.displayMetrics.density)
                .build()
        // With the layout's range of 0 to 200, 120 is 60% of the ring.
        findViewById<BuzzCircleProgressView>(R.id.exampleProgress).setProgress(120)
        // The Int is shown with grouping and a plus sign, so 1234 appears as "+1,234".
        findViewById<ZenvitecCtaView>(R.id.exampleCta).setRewardText(1234)
        findViewById<ZenvitecLabel>(R.id.exampleLabel).setColor(0xFFD32F2F.toInt())
        findViewById<ImageView>(R.id.exampleImage).apply {
            // The drawable is turned into a bitmap first, and saturation 0 then replaces the
            // image's colour filter with a greyscale matrix. The !! throws if the drawable cannot
            // be loaded.
            setImageBitmap(ContextCompat.getDrawable(context, R.drawable.bzv_ic_coins)!!.toBitmap())
            setImageViewSaturation(0f)
        }

        // The behavior finds each page by its tag and scrolls it when the sheet is expanded.
        findViewById<ViewPager>(R.id.examplePager).adapter = object : PagerAdapter() {
            override fun getCount() = 2

            override fun isViewFromObject(view: View, item: Any) = view === item

            // Each page is a NestedScrollView tagged VIEW_PAGER_TAG plus its position, so the
            // first page's tag ends in 0. The view itself is returned as the page key, so
            // isViewFromObject can match it by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = NestedScrollView(container.context).apply {
                tag = ZenvitecViewPagerBottomSheetBehavior.VIEW_PAGER_TAG + position
                addView(TextView(context).apply { text = "Page ${position + 1}" })
                container.addView(this)
            }

            // The view is removed by the same object that instantiateItem returned.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }

        // LENGTH_INDEFINITE keeps the snackbar shown, so tests can still read its layout as the
        // coordinator's last child.
        Snackbar.make(findViewById(R.id.exampleCoordinator), "Welcome back", Snackbar.LENGTH_INDEFINITE).apply {
            materialStyle(this@ExampleActivity)
        }.show()
    }
}
