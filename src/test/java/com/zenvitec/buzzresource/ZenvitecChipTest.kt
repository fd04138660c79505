package com.zenvitec.buzzresource

import com.google.android.material.chip.Chip
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZenvitecChipTest {

    @Test
    fun worksUnderAHostThemeThatIsNotMaterialComponents() {
        // The example's theme is AppCompat, under which a plain Material Chip refuses to be made.
        val activity = startExample()
        assertThrows(IllegalArgumentException::class.java) { Chip(activity) }

        val chip = activity.findViewById<ZenvitecChip>(R.id.exampleChip)
        assertTrue(chip.isShown && chip.width > 0 && chip.height > 0)
    }
}
