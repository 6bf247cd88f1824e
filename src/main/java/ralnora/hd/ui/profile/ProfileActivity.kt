/*
 * Shows and edits the signed-in user's profile: name, avatar, email and logout. Values read from
 * SharedPrefStorage fill the views and build the UpdateInput, UserInput and UploadAvatarInput
 * request objects. Dialogs and the image picker send changes to ProfileViewModel, and its LiveData
 * observers write successful results back into preferences and the views. A picked image is first
 * previewed by setAvatar, then compressed to a cache file by processAvatar and uploaded. A state-2
 * refresh or a logout sets refreshPending, and the next finished load then clears preferences and
 * returns to MainActivity.
 */
package ralnora.hd.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.component.ActivityComponent
import app.core.model.UpdateInput
import app.core.model.UploadAvatarInput
import app.core.model.UserInput
import ui.chatmsg.BaseActivity
import app.core.utils.view.setupToolbar
import app.main.base.extension.showMessage
import app.movie.util.dialog.DialogManager
import app.movie.util.viewmodel.ViewModelFactory
import app.core.image.ImageLoader
import ralnora.hd.ypylibs.utils.ShareHelper
import app.main.base.network.NetworkUtils
import app.movie.vm.ProfileViewModel
import lib.core.data.cache.RootCacheDirectory
import lib.core.data.prefs.SharedPrefStorage
import lib.common.core.utils.HtmlUtils
import com.afollestad.materialdialogs.customview.customView
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlinx.coroutines.launch
import ralnora.hd.R
import ralnora.hd.ui.chathome.ChatHomeActivity
import ralnora.hd.ui.main.MainActivity
import java.io.File
import java.util.Locale
import javax.inject.Inject

/**
 * Serves as its own View.OnClickListener, so onClick handles the privacy, terms and logout buttons
 * by view id.
 */
class ProfileActivity : BaseActivity(), View.OnClickListener {

    @Inject
    lateinit var mainComponent: ActivityComponent

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var sharedPrefStorage: SharedPrefStorage

    @Inject
    lateinit var profileViewModel: ProfileViewModel

    @Inject
    lateinit var rootCacheDirectory: RootCacheDirectory

    /**
     * Set by a state-2 refresh or a logout and read by the loading observer. It is never reset,
     * because the activity finishes right after acting on it.
     */
    private var refreshPending: Boolean = false
    /**
     * The image last chosen in the picker. It is cleared when compression fails, so a later
     * processAvatar call asks for a new selection.
     */
    private var avatarUri: Uri? = null
    private lateinit var userInput: UserInput
    private lateinit var updateInput: UpdateInput
    private lateinit var uploadAvatarInput: UploadAvatarInput
    /**
     * A single instance is shared by the stored-avatar load and the picked-image preview, so both
     * are cropped the same way.
     */
    private val avatarTransformation = CropCircleTransformation()

    override val layoutResId: Int get() = R.layout.activity_profile

    override fun observeViewModel() {
        super.observeViewModel()
        // Replaces the injected instance with the provider-scoped one, so every observer below and
        // every later call use the same ViewModel.
        profileViewModel = ViewModelProvider(this, viewModelFactory)[ProfileViewModel::class.java]

        profileViewModel.apply {
            profileResponse().observe(this@ProfileActivity) { response ->
                handleResponse(response, dialogManager)
            }

            refreshResponse().observe(this@ProfileActivity) { response ->
                handleResponse(response, dialogManager)
                // Only state 2 starts the reset. Other states are left to handleResponse alone.
                if (response.state == 2) {
                    refreshPending = true
                    updateUserField(userInput.id, "action", -4)
                }
            }

            // Any state other than 1 or 2 counts as still loading. Both 1 and 2 close the spinner,
            // and the pending reset runs only after that.
            loadingResponse().observe(this@ProfileActivity) { response ->
                if (response.state != 1 && response.state != 2) {
                    dialogManager.showLoading()
                } else {
                    dialogManager.dismiss()
                    if (refreshPending) {
                        sharedPrefStorage.clear()
                        navigateToMain()
                    }
                }
            }

            // A logout takes the same reset path as a state-2 refresh: refreshPending is set
            // and the next finished load returns to MainActivity.
            logoutResult().observe(this@ProfileActivity) { result ->
                handleResult(
                    result,
                    onMessage = {
                        refreshPending = true
                        updateUserField(userInput.id, "action", -4)
                    }
                )
            }

            // updateName has already written the new name into updateInput before the request, so
            // this handler reads the submitted value rather than the previous one.
            profileUpdateResult().observe(this@ProfileActivity) { result ->
                handleResult(
                    result,
                    onMessage = {
                        showMessage(R.string.info_update_profile_success)
                        if (updateInput.name.isNotEmpty()) {
                            sharedPrefStorage.put("user_name", updateInput.name)
                            mTvUserName.text = updateInput.name
                            updateUserField(userInput.id, "name", updateInput.name)
                        }
                        if (updateInput.avatar.isNotEmpty()) {
                            sharedPrefStorage.put("user_avatar", updateInput.avatar)
                        }
                    }
                )
            }

            // A success whose img is null shows no message and changes nothing.
            avatarUpdateResult().observe(this@ProfileActivity) { result ->
                handleResult(
                    result,
                    onSuccess = { data ->
                        data.img?.let { img ->
                            showMessage(R.string.info_update_profile_success)
                            sharedPrefStorage.put("user_avatar", img)
                            updateUserField(userInput.id, "img", img)
                        }
                    }
                )
            }
        }
    }

    /**
     * Injection comes first so the lateinit fields are set before super.setUpUI() and the
     * calls below use them.
     */
    override fun setUpUI() {
        val builder = appComponent.activityComponentBuilder()
        builder.activity(this)
        mainComponent = builder.build()
        mainComponent.inject(this)

        super.setUpUI()

        setupToolbar(0, true)
        setActionBarTitle(R.string.title_profile)

        // Builds the lateinit request objects that the dialogs and observers read.
        loadUserProfile()
        buildSettingsItems()
    }

    /**
     * Fills the header from preferences and rebuilds the three request objects from the same
     * stored values. It also serves as the reset after a failed avatar selection, restoring the
     * stored avatar.
     */
    fun loadUserProfile() {
        val name: String = sharedPrefStorage.get("user_name", String::class)
        // An empty stored name falls back to a placeholder label. updateInput still receives the
        // empty name.
        mTvUserName.text = if (name.isNotEmpty()) name else getString(R.string.title_unknown)

        var avatar: String = sharedPrefStorage.get("user_avatar", String::class)
        // A stored value such as "abc.jpg" gets the server prefix prepended, while a value
        // starting with "http" is used unchanged. updateInput and uploadAvatarInput receive the
        // prefixed form.
        if (avatar.isNotEmpty()) {
            // Relative avatar paths are stored without the server prefix
            avatar = if (avatar.startsWith("http")) avatar else "https://app-server.example/app/uploads/app_users/" + avatar
            ImageLoader.load(this, mImgAvatar, avatar, avatarTransformation, placeholderId = R.drawable.ic_avatar_default)
        }

        val id: Long = sharedPrefStorage.get("id", Long::class)
        val authToken: String = sharedPrefStorage.get("user_token", String::class)
        val pushToken: String = sharedPrefStorage.get("push_tokens", String::class)

        updateInput = UpdateInput(id, authToken, pushToken, name, avatar)
        userInput = UserInput(id, authToken)
        uploadAvatarInput = UploadAvatarInput(id, authToken, avatar)
    }

    fun buildSettingsItems() {
        // Clearing the container first means repeated calls replace the rows instead of adding
        // duplicates.
        mLayoutSettings.removeAllViews()
        val userEmail: String = sharedPrefStorage.get("user_email", String::class)

        // Passing no click handler makes the email row display-only.
        addSettingItem(R.string.title_email, userEmail)
        addSettingItem(R.string.title_change_name) { showNameDialog() }
        addSettingItem(R.string.title_change_avatar) { startImagePicker() }
    }

    private fun showNameDialog() {
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_profile_input, null)
        val maxNameLength = 20
        // With the limit of 20, the hint shows "20" through the format string. The field starts
        // with the current name.
        dialogView.mInputProfile.hint = String.format(getString(R.string.format_hint_name), maxNameLength.toString())
        dialogView.mInputProfile.setText(updateInput.name)

        dialogManager
            .createDialog(R.string.title_change_name, 0, R.string.title_cancel)
            .customView(view = dialogView)
            .positiveButton(
                text = HtmlUtils.fromHtml(
                    "<font color=\"" +
                        "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.chat_accent_color)).substring(2) +
                        "\">" + getString(R.string.title_update) + "</font>"
                )
            ) {
                // The keyboard is hidden before validation so that any error message is not
                // covered.
                NetworkUtils.hideKeyboard(this, dialogView.mInputProfile)
                val name: String? = dialogView.mInputProfile.text?.toString()
                updateName(name)
            }
            .also {
                dialogView.mInputProfile.requestFocus()
                it.show()
            }
    }

    /**
     * A null onClick gives a static row with the chevron hidden and the ripple disabled. Otherwise
     * the whole row root is clickable.
     */
    fun addSettingItem(@StringRes labelRes: Int, content: String = "", onClick: (() -> Unit)? = null) {
        val item: View = LayoutInflater.from(this).inflate(R.layout.item_profile, mLayoutSettings, false)
        item.mTvLabel.setText(labelRes)
        item.mTvContent.text = content

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mLayoutSettings.addView(item, params)

        if (onClick != null) {
            item.mLayoutRoot.setOnClickListener { onClick.invoke() }
        } else {
            item.mImgChevron.visibility = View.GONE
            item.mLayoutRippleBt.isEnabled = false
        }
    }

    private fun startImagePicker() {
        try {
            val intent = Intent().apply {
                type = "image/*"
                action = Intent.ACTION_GET_CONTENT
            }
            // Request code 1000 is what onActivityResult matches. A failure to launch is only
            // logged.
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.title_select_picture)),
                1000
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Both buttons open the same page.
            R.id.mBtnPrivacy, R.id.mBtnTos -> ShareHelper.openUrl(this, "http://www.sensacine.com/servicios/politica-privacidad/")
            R.id.mBtnLogOut -> showLogoutDialog()
        }
    }

    /**
     * Instead of popping the back stack, this opens ChatHomeActivity and finishes this screen.
     */
    override fun handleBackPressed(): Boolean {
        startActivity(Intent(this, ChatHomeActivity::class.java))
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled picks, other request codes and results without a data Uri are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && intent?.data != null) {
            val data = intent.data
            try {
                setAvatar(data)
                // The coroutine runs in the ViewModel's scope, not in a scope tied to this
                // activity.
                profileViewModel.viewModelScope.launch {
                    processAvatar()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showMessage(R.string.info_select_image_error)
            }
        }
    }

    fun setAvatar(uri: Uri?) {
        avatarUri = uri
        if (uri != null) {
            // The previous compressed file is removed before the new preview, so an old upload
            // file is not left in place for the next compression.
            rootCacheDirectory.deleteCacheFile("img_avatar.jpg")
            ImageLoader.load(this, mImgAvatar, uri, avatarTransformation, placeholderId = R.drawable.ic_avatar_default)
        } else {
            mImgAvatar.setImageResource(R.drawable.ic_avatar_default)
        }
    }

    private fun updateName(name: String?) {
        // Checks run in order: connectivity, then an empty or null name, then reserved admin
        // names. The first failure shows its message and stops.
        val errorMessage = when {
            !NetworkUtils.isNetworkAvailable(this) -> R.string.info_lose_internet
            name.isNullOrEmpty() -> R.string.info_name_error
            name.isAdminName() -> R.string.info_put_wrong_name
            else -> null
        }
        if (errorMessage != null) {
            showMessage(errorMessage)
            return
        }

        // An unchanged name sends no request. The !! cannot throw here because the null or empty
        // case returned above.
        if (name != updateInput.name) {
            updateInput.name = name!!
            profileViewModel.updateProfile(updateInput)
        }
    }

    /**
     * The comparison ignores case under the default locale. For example, "Admin" matches an entry
     * "ADMIN".
     */
    fun String.isAdminName(): Boolean {
        val admins = resources.getStringArray(R.array.array_admins)
        return admins.any { it.lowercase(Locale.getDefault()) == lowercase(Locale.getDefault()) }
    }

    fun showLogoutDialog() {
        val message = getString(R.string.info_logout)
        dialogManager.showConfirmDialog(
            title = R.string.title_confirm,
            confirmText = R.string.title_sign_out,
            cancelText = R.string.title_cancel,
            message = message,
            onConfirm = {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showMessage(R.string.info_lose_internet)
                } else {
                    profileViewModel.logout(userInput)
                }
            }
        )
    }

    /**
     * Needs a network connection and a chosen Uri. The spinner opened here is closed by the
     * loading observer after upload, or directly below if compression fails.
     */
    suspend fun processAvatar() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.info_lose_internet)
            return
        }

        if (avatarUri == null) {
            loadUserProfile()
            showMessage(R.string.info_select_image)
            return
        }

        dialogManager.showLoading()
        // Writes to the same cache name that setAvatar and onDestroy delete.
        val imagePath = rootCacheDirectory.compressImage(this, avatarUri, "img_avatar.jpg", 80)

        if (imagePath != null) {
            uploadAvatarInput.file = File(imagePath)
            profileViewModel.uploadAvatar(uploadAvatarInput)
        } else {
            // The failure path clears both the file and the Uri, then reloads the stored avatar so
            // the preview no longer shows the rejected image.
            uploadAvatarInput.file = null
            dialogManager.dismiss()
            avatarUri = null
            loadUserProfile()
            showMessage(R.string.info_select_image_error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the compressed upload file when the screen is destroyed, so it does not stay in
        // the cache.
        rootCacheDirectory.deleteCacheFile("img_avatar.jpg")
    }
}
