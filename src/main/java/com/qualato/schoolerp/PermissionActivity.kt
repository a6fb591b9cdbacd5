/*
 * Shows six permission status cards, requests the required permissions in one batch, and opens the
 * main screen once the helper reports them all granted. onCreate fills in each card's icon and
 * text, wires three buttons, and sets each card's status. Every permission result and every return
 * to the foreground (onResume) sets the statuses again from the live grant state. The result
 * handler records whether any denial was permanent. checkPermanentlyDenied reads that flag to show
 * or hide the settings hint and button. The companion functions are static entry points that run
 * the activity's private members on a given instance.
 */
package com.qualato.schoolerp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.qualato.schoolerp.databinding.ActivityPermissionBinding
import com.qualato.schoolerp.utils.PermissionHelper

/**
 * PermissionActivity — shown after splash if permissions are not yet granted.
 * Requests all required permissions and shows per-permission status cards.
 */
class PermissionActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view access; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: ActivityPermissionBinding

    // Track permanently denied
    private var hasPermanentlyDenied = false

    companion object {
        @JvmStatic
        fun dispatchAllowClick(activity: PermissionActivity, view: View) {
            with(activity) {
                requestAllPermissions()
            }
        }

        @JvmStatic
        fun dispatchOpenSettingsClick(activity: PermissionActivity, view: View) {
            with(activity) {
                openAppSettings()
            }
        }

        @JvmStatic
        fun dispatchContinueClick(activity: PermissionActivity, view: View) {
            with(activity) {
                // User chooses to continue with limited access
                proceedToMain()
            }
        }

        @JvmStatic
        fun dispatchRequiredResult(activity: PermissionActivity, results: Map<String, Boolean>) {
            with(activity) {
                // The map keys are permission names and the values say whether each was granted;
                // this path also sets the permanent-denial flag and may leave the screen.
                handlePermissionResults(results)
            }
        }

        @JvmStatic
        fun dispatchContactsResult(activity: PermissionActivity, results: Map<String, Boolean>) {
            // The result map is not examined; the cards read the current grant state from the
            // helper instead.
            with(activity) {
                // Optional — update card silently
                updatePermissionCards()
            }
        }

        @JvmStatic
        fun dispatchPhoneResult(activity: PermissionActivity, results: Map<String, Boolean>) {
            with(activity) {
                updatePermissionCards()
            }
        }
    }

    // ── Permission launcher (all at once) ────────────────────────
    @Suppress("UNCHECKED_CAST")
    private val requiredPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this, 0) as ActivityResultCallback<Map<String, Boolean>>
    )

    // ── Contacts (optional) ───────────────────────────────────────
    @Suppress("UNCHECKED_CAST")
    private val contactsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this, 1) as ActivityResultCallback<Map<String, Boolean>>
    )

    // ── Phone (optional) ─────────────────────────────────────────
    @Suppress("UNCHECKED_CAST")
    private val phoneLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this, 2) as ActivityResultCallback<Map<String, Boolean>>
    )

    // ─────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the setup calls below, since all three read views through
        // it.
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Static icons and text go in first; updatePermissionCards only changes the status label
        // and icon background.
        setupPermissionCards()
        setupButtons()
        updatePermissionCards()
    }

    override fun onResume() {
        super.onResume()
        // Refresh card status when returning from Settings
        updatePermissionCards()
        // Only reapplies the stored flag; the flag changes solely in handlePermissionResults, so a
        // grant made in Settings hides the hint only after the next request result.
        checkPermanentlyDenied()
    }

    // ─────────────────────────────────────────────────────────────
    //  Setup
    // ─────────────────────────────────────────────────────────────

    private fun setupPermissionCards() {
        // Populate static text for each permission card
        binding.cardCamera.apply {
            // Every card root holds views with the same ids, so each lookup has to go through that
            // card's own root to reach the right child.
            root.findViewById<ImageView>(R.id.iv_perm_icon)
                .setImageResource(android.R.drawable.ic_menu_camera)
            root.findViewById<TextView>(R.id.tv_perm_title).text =
                getString(R.string.perm_camera_title)
            root.findViewById<TextView>(R.id.tv_perm_desc).text =
                getString(R.string.perm_camera_desc)
        }

        binding.cardLocation.apply {
            root.findViewById<ImageView>(R.id.iv_perm_icon)
                .setImageResource(android.R.drawable.ic_menu_mylocation)
            root.findViewById<TextView>(R.id.tv_perm_title).text =
                getString(R.string.perm_location_title)
            root.findViewById<TextView>(R.id.tv_perm_desc).text =
                getString(R.string.perm_location_desc)
        }

        binding.cardStorage.apply {
            root.findViewById<ImageView>(R.id.iv_perm_icon)
                .setImageResource(android.R.drawable.ic_menu_save)
            root.findViewById<TextView>(R.id.tv_perm_title).text =
                getString(R.string.perm_storage_title)
            root.findViewById<TextView>(R.id.tv_perm_desc).text =
                getString(R.string.perm_storage_desc)
        }

        binding.cardNotification.apply {
            root.findViewById<ImageView>(R.id.iv_perm_icon)
                .setImageResource(android.R.drawable.ic_popup_reminder)
            root.findViewById<TextView>(R.id.tv_perm_title).text =
                getString(R.string.perm_notification_title)
            root.findViewById<TextView>(R.id.tv_perm_desc).text =
                getString(R.string.perm_notification_desc)
        }

        binding.cardContacts.apply {
            root.findViewById<ImageView>(R.id.iv_perm_icon)
                .setImageResource(android.R.drawable.ic_menu_myplaces)
            root.findViewById<TextView>(R.id.tv_perm_title).text =
                getString(R.string.perm_contacts_title)
            root.findViewById<TextView>(R.id.tv_perm_desc).text =
                getString(R.string.perm_contacts_desc)
        }

        binding.cardPhone.apply {
            root.findViewById<ImageView>(R.id.iv_perm_icon)
                .setImageResource(android.R.drawable.ic_menu_call)
            root.findViewById<TextView>(R.id.tv_perm_title).text =
                getString(R.string.perm_phone_title)
            root.findViewById<TextView>(R.id.tv_perm_desc).text =
                getString(R.string.perm_phone_desc)
        }
    }

    private fun setupButtons() {
        // The three listeners receive this activity plus a distinct integer, one per button.
        binding.btnAllowPermissions.setOnClickListener(ActivityClickListener(this, 0))

        binding.btnOpenSettings.setOnClickListener(ActivityClickListener(this, 1))

        binding.btnLimitedAccess.setOnClickListener(ActivityClickListener(this, 2))
    }

    // ─────────────────────────────────────────────────────────────
    //  Permission logic
    // ─────────────────────────────────────────────────────────────

    private fun requestAllPermissions() {
        // All required permissions go out in a single system request, so one result map comes back
        // for the whole batch.
        val permissions = PermissionHelper.requiredPermissions()
        requiredPermissionsLauncher.launch(permissions)
    }

    private fun requestOptionalPermissions() {
        // Contacts — request separately as optional
        try {
            val contacts = PermissionHelper.CONTACTS
            // Sends the helper's contacts permission list to the contacts launcher; any exception
            // thrown while launching is caught and discarded.
            contactsLauncher.launch(contacts)
        } catch (_: Exception) {}
    }

    private fun handlePermissionResults(results: Map<String, Boolean>) {
        // Cards are refreshed first so the screen reflects the grant even if it then moves on to
        // the main activity.
        updatePermissionCards()

        // Check if any denied permanently
        hasPermanentlyDenied = results.any { (perm, granted) ->
            !granted && !shouldShowRequestPermissionRationale(perm)
        }
        // Example: results {CAMERA=false} with no rationale to show (the system stopped offering
        // the dialog) sets the flag true and reveals the settings hint; a denial that still allows
        // a rationale leaves it false.
        checkPermanentlyDenied()

        // Reads the live grant state through the helper, not the result map, to decide whether to
        // leave this screen.
        val allGranted = PermissionHelper.areRequiredPermissionsGranted(this)
        if (allGranted) {
            // Request optional (Contacts), then proceed
            requestOptionalPermissions()
            // Runs right after the contacts request is launched, without waiting for its result.
            proceedToMain()
        }
    }

    /**
     * Camera, location, storage and notifications count as required, so a missing grant shows as
     * denied; contacts and phone are passed as optional.
     */
    private fun updatePermissionCards() {
        // Camera
        updateCardStatus(
            binding.cardCamera.root,
            PermissionHelper.isCameraGranted(this),
            isOptional = false
        )
        // Location
        updateCardStatus(
            binding.cardLocation.root,
            PermissionHelper.isLocationGranted(this),
            isOptional = false
        )
        // Storage
        updateCardStatus(
            binding.cardStorage.root,
            PermissionHelper.isStorageGranted(this),
            isOptional = false
        )
        // Notifications
        updateCardStatus(
            binding.cardNotification.root,
            PermissionHelper.isNotificationGranted(this),
            isOptional = false
        )
        // Contacts (always optional)
        updateCardStatus(
            binding.cardContacts.root,
            PermissionHelper.isContactsGranted(this),
            isOptional = true
        )
        // Phone
        updateCardStatus(
            binding.cardPhone.root,
            PermissionHelper.isPhoneGranted(this),
            isOptional = true
        )
    }

    /**
     * The first matching branch wins, so a granted permission never shows as optional. Example:
     * contacts granted gives the granted style; contacts missing gives optional; camera missing
     * gives denied.
     */
    private fun updateCardStatus(cardRoot: View, granted: Boolean, isOptional: Boolean) {
        val tvStatus = cardRoot.findViewById<TextView>(R.id.tv_perm_status)
        val flIcon   = cardRoot.findViewById<View>(R.id.fl_perm_icon)

        when {
            granted -> {
                tvStatus.text = getString(R.string.status_granted)
                tvStatus.setTextColor(
                    ContextCompat.getColor(this, R.color.qualato_success)
                )
                tvStatus.background = ContextCompat.getDrawable(
                    this, R.drawable.bg_status_granted
                )
                flIcon.background = ContextCompat.getDrawable(
                    this, R.drawable.bg_status_granted
                )
            }
            // Only reached when the permission is not granted and the card is optional.
            isOptional -> {
                tvStatus.text = getString(R.string.status_optional)
                tvStatus.setTextColor(
                    ContextCompat.getColor(this, R.color.qualato_accent)
                )
                tvStatus.background = ContextCompat.getDrawable(
                    this, R.drawable.bg_icon_circle
                )
                flIcon.background = ContextCompat.getDrawable(
                    this, R.drawable.bg_icon_circle
                )
            }
            else -> {
                // Denied cards get the denied status background but keep the same neutral icon
                // circle as optional ones.
                tvStatus.text = getString(R.string.status_denied)
                tvStatus.setTextColor(
                    ContextCompat.getColor(this, R.color.qualato_error)
                )
                tvStatus.background = ContextCompat.getDrawable(
                    this, R.drawable.bg_status_denied
                )
                flIcon.background = ContextCompat.getDrawable(
                    this, R.drawable.bg_icon_circle
                )
            }
        }
    }

    /**
     * Shows the hint and the settings button together, or hides both together, so the button
     * appears only when the flag is set.
     */
    private fun checkPermanentlyDenied() {
        if (hasPermanentlyDenied) {
            binding.tvPermDeniedHint.visibility  = View.VISIBLE
            binding.btnOpenSettings.visibility   = View.VISIBLE
        } else {
            binding.tvPermDeniedHint.visibility  = View.GONE
            binding.btnOpenSettings.visibility   = View.GONE
        }
    }

    private fun openAppSettings() {
        Toast.makeText(
            this,
            getString(R.string.toast_opening_settings),
            Toast.LENGTH_SHORT
        ).show()
        // A package URI of this app opens its own details page in system Settings; onResume
        // refreshes the cards when the user comes back.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun proceedToMain() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes this activity from the task, so Back from the main
            // screen does not come back here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        // The suppression covers overridePendingTransition, which is deprecated on newer API
        // levels; it swaps the default transition for a fade.
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
