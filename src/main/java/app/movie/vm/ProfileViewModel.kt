package app.movie.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.model.UpdateInput
import app.core.model.UploadAvatarInput
import app.core.model.UserInput
import app.movie.common.livedata.LiveDataObserver
import app.movie.domain.ProfileDataUseCase
import app.movie.domain.ProfileUpdateUseCase
import app.movie.domain.ProfileUseCase
import com.ypylibs.data.model.UserModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult
import lib.core.data.repository.content.ContentRepository

/**
 * Profile: name and avatar updates (profileResponse), logout (refreshResponse, its result in
 * logoutResult) and writes of the user's chat fields (loadingResponse).
 */
class ProfileViewModel(
    private val profileUseCase: ProfileUseCase,
    private val profileUpdateUseCase: ProfileUpdateUseCase,
    private val profileDataUseCase: ProfileDataUseCase,
    contentRepository: ContentRepository
) : ViewModel() {
    private val profileResponse = MutableLiveData<YPYResponse>()
    private val refreshResponse = MutableLiveData<YPYResponse>()
    private val loadingResponse = MutableLiveData<YPYResponse>()
    private val logoutResult = MutableLiveData<YPYResult<UserModel>>()
    private val updateResult = MutableLiveData<YPYResult<UserModel>>()
    private val avatarResult = MutableLiveData<YPYResult<UserModel>>()
    private val fieldResult = MutableLiveData<YPYResult<UserModel>>()

    fun profileResponse(): LiveData<YPYResponse> = profileResponse

    fun refreshResponse(): LiveData<YPYResponse> = refreshResponse

    fun loadingResponse(): LiveData<YPYResponse> = loadingResponse

    fun logoutResult(): LiveData<YPYResult<UserModel>> = logoutResult

    fun profileUpdateResult(): LiveData<YPYResult<UserModel>> = updateResult

    fun avatarUpdateResult(): LiveData<YPYResult<UserModel>> = avatarResult

    fun updateProfile(input: UpdateInput) {
        profileUpdateUseCase.execute(input, LiveDataObserver(updateResult, profileResponse))
    }

    fun uploadAvatar(input: UploadAvatarInput) {
        profileDataUseCase.execute(input, LiveDataObserver(avatarResult, profileResponse))
    }

    fun logout(input: UserInput) {
        profileUseCase.logout(input, LiveDataObserver(logoutResult, refreshResponse))
    }

    fun updateUserField(id: Long, field: String, value: Any) {
        profileUseCase.updateUserField(id, field, value, LiveDataObserver(fieldResult, loadingResponse))
    }

    override fun onCleared() {
        profileUseCase.dispose()
        profileUpdateUseCase.dispose()
        profileDataUseCase.dispose()
    }
}
