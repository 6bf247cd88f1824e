package app.movie.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.model.SignInInput
import app.movie.common.livedata.LiveDataObserver
import app.movie.domain.SignInUseCase
import com.ypylibs.data.model.UserModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult

/**
 * Sign-in: the request's state and the API's answer with the signed-in user.
 */
class SignInViewModel(private val signInUseCase: SignInUseCase) : ViewModel() {
    private val response = MutableLiveData<YPYResponse>()
    private val userResult = MutableLiveData<YPYResult<UserModel>>()

    fun getResponse(): LiveData<YPYResponse> = response

    fun getUserResult(): LiveData<YPYResult<UserModel>> = userResult

    fun signIn(input: SignInInput) {
        signInUseCase.execute(input, LiveDataObserver(userResult, response))
    }

    override fun onCleared() {
        signInUseCase.dispose()
    }
}
