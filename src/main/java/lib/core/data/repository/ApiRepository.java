/*
 * A thin layer over the Retrofit ApiService. Each method forwards its arguments to the service
 * method of the same name and returns that Observable unchanged, so paging, errors and threading
 * are whatever the service and the subscriber set up. Only three calls reshape their input:
 * resolveLink sends just the link's id, uploadAvatar wraps the file in a JPEG request body, and
 * getPrivateChats splits a UserInput into id and token.
 */
package lib.core.data.repository;

import com.ypylibs.data.model.BaseMessageModel;
import com.ypylibs.data.model.BaseModel;
import com.ypylibs.data.model.EpisodeModel;
import com.ypylibs.data.model.GenreModel;
import com.ypylibs.data.model.MovieLinkModel;
import com.ypylibs.data.model.MessageModel;
import com.ypylibs.data.model.MovieModel;
import com.ypylibs.data.model.PrivateChatModel;
import com.ypylibs.data.model.SeasonModel;
import com.ypylibs.data.model.SeriesModel;
import com.ypylibs.data.model.UserModel;
import com.ypylibs.data.repository.ApiService;
import com.ypylibs.domain.entity.YPYResult;

import app.core.model.SignInInput;
import app.core.model.UpdateInput;
import app.core.model.UploadAvatarInput;
import app.core.model.UserInput;
import app.movie.input.BlockUserInput;
import app.movie.input.ChatRequestParams;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's gate to the backend API: each call goes through the Retrofit service.
 */
public class ApiRepository {
    /**
     * The single service every call goes through; it is set once, in the constructor.
     */
    private final ApiService apiService;

    public ApiRepository(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * The list readers share one shape: a page number, a page size and a query string passed on as
     * given, with the answer wrapped in YPYResult.
     */
    public Observable<YPYResult<MovieModel>> getRecentMovies(int page, int pageSize, String query) {
        return apiService.getRecentMovies(page, pageSize, query);
    }

    public Observable<YPYResult<MovieModel>> getMovies(int page, int pageSize, String query) {
        return apiService.getMovies(page, pageSize, query);
    }

    public Observable<YPYResult<MovieModel>> getFeaturedMovies(int page, int pageSize, String query) {
        return apiService.getFeaturedMovies(page, pageSize, query);
    }

    /**
     * The extra id comes before the paging arguments, as it does in getSeasons and getEpisodes.
     */
    public Observable<YPYResult<MovieModel>> getMoviesById(long id, int page, int pageSize, String query) {
        return apiService.getMoviesById(id, page, pageSize, query);
    }

    public Observable<YPYResult<GenreModel>> getGenres(int page, int pageSize, String query) {
        return apiService.getGenres(page, pageSize, query);
    }

    public Observable<YPYResult<SeriesModel>> getSeries(int page, int pageSize, String query) {
        return apiService.getSeries(page, pageSize, query);
    }

    public Observable<YPYResult<SeasonModel>> getSeasons(long id, int page, int pageSize, String query) {
        return apiService.getSeasons(id, page, pageSize, query);
    }

    public Observable<YPYResult<EpisodeModel>> getEpisodes(long id, int page, int pageSize, String query) {
        return apiService.getEpisodes(id, page, pageSize, query);
    }

    public Observable<YPYResult<MovieLinkModel>> resolveLink(MovieLinkModel link) {
        // Only getId() of the link reaches the service; none of its other fields are sent.
        return apiService.resolveLink(link.getId());
    }

    public Observable<YPYResult<BaseModel>> updateViewCount(long id, int count) {
        return apiService.updateViewCount(id, count);
    }

    public Observable<YPYResult<UserModel>> signIn(SignInInput input) {
        return apiService.signIn(input);
    }

    public Observable<YPYResult<UserModel>> updateProfile(UpdateInput input) {
        return apiService.updateProfile(input);
    }

    public Observable<YPYResult<UserModel>> uploadAvatar(UploadAvatarInput input) {
        // The body is labelled image/jpeg whatever the file holds, and the id and token go to the
        // service as separate arguments beside it.
        return apiService.uploadAvatar(input.getId(), input.getToken(), RequestBody.create(MediaType.get("image/jpeg"), input.getFile()));
    }

    public Observable<YPYResult<UserModel>> logout(UserInput input) {
        // The whole UserInput is sent as one argument here, unlike getPrivateChats below.
        return apiService.logout(input);
    }

    public Observable<YPYResult<UserModel>> getUserInfo(ChatRequestParams params) {
        return apiService.getUserInfo(params);
    }

    public Observable<YPYResult<UserModel>> blockUser(BlockUserInput input) {
        return apiService.blockUser(input);
    }

    public Observable<YPYResult<MessageModel>> sendMessage(String token, String conversation, BaseMessageModel message) {
        // token and conversation are separate arguments beside the message, not fields inside it.
        return apiService.sendMessage(token, conversation, message);
    }

    public Observable<YPYResult<PrivateChatModel>> getPrivateChats(UserInput input) {
        // The UserInput is split into its id and token, which the service takes as two arguments.
        return apiService.getPrivateChats(input.getId(), input.getToken());
    }
}
