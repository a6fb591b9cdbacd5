/*
 * Tests that the generated view bindings inflate their layouts with the expected views, including
 * the bindings of included cards. When a required view is removed, bind fails with a
 * NullPointerException that names the missing id.
 */
package com.qualato.schoolerp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.qualato.schoolerp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * The app theme is applied so that layouts using theme attributes inflate.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_QualatoSchoolERP)
    )

    @Test
    fun eachBindingInflatesItsLayout() {
        assertEquals(R.id.intro_root, ActivityIntroBinding.inflate(inflater).introRoot.id)
        assertEquals(R.id.splash_root, ActivitySplashBinding.inflate(inflater).splashRoot.id)
        val permission = ActivityPermissionBinding.inflate(inflater)
        assertEquals(R.id.permission_root, permission.root.id)
        // The phone card is an included layout, exposed as a nested binding whose root carries the
        // include's id.
        assertEquals(R.id.card_phone, permission.cardPhone.root.id)
        assertEquals(R.id.tv_perm_status, ItemPermissionCardBinding.inflate(inflater).tvPermStatus.id)
        val main = ActivityMainBinding.inflate(inflater)
        assertEquals(R.id.main_root, main.mainRoot.id)
        // The WebView sits directly inside the swipe-to-refresh container.
        assertEquals(R.id.swipe_refresh, (main.webview.parent as View).id)
    }

    /**
     * Inflates the layout, then follows the ids in order, each looked up under the view found
     * before it, and detaches the last one from its parent. For example, card_storage then
     * tv_perm_status removes the status text from the storage card only.
     */
    private fun without(layout: Int, vararg path: Int): View {
        val root = inflater.inflate(layout, null)
        val missing = path.fold(root) { view, id -> view.findViewById(id) }
        (missing.parent as ViewGroup).removeView(missing)
        return root
    }

    @Test
    fun layoutMissingAViewFailsNamingIt() {
        // The retry button is removed from the main layout.
        val main = without(R.layout.activity_main, R.id.btn_retry)
        assertEquals(
            "Missing required view with ID: com.qualato.schoolerp:id/btn_retry",
            assertThrows(NullPointerException::class.java) { ActivityMainBinding.bind(main) }.message
        )
        // A card missing a view fails in the card's own binding
        val permission = without(R.layout.activity_permission, R.id.card_storage, R.id.tv_perm_status)
        // The message names the inner status id, because the storage card's own binding fails
        // first.
        assertEquals(
            "Missing required view with ID: com.qualato.schoolerp:id/tv_perm_status",
            assertThrows(NullPointerException::class.java) { ActivityPermissionBinding.bind(permission) }.message
        )
    }
}
