/*
 * Declares the catalogue, user and chat calls of the server as Retrofit methods, and NetworkModule
 * turns the interface into a live client on its base URL. Each method returns an RxJava Observable
 * that sends the request once subscribed and emits the Gson-parsed body. That body is always
 * wrapped in YPYResult, so callers check its status before reading items. List calls share page,
 * pageSize and query, the fields EpisodePageModelInput carries, and lists scoped to a parent put
 * the parent's id in the path.
 */
package com.ypylibs.data.repository;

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
import com.ypylibs.domain.entity.YPYResult;

import app.core.model.SignInInput;
import app.core.model.UpdateInput;
import app.core.model.UserInput;
import app.movie.input.BlockUserInput;
import app.movie.input.ChatRequestParams;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service of the catalogue API. Pages are 0-based; a null query is left out.
 */
public interface ApiService {
    @GET("api/movies/recent")
    Observable<YPYResult<MovieModel>> getRecentMovies(@Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    @GET("api/movies")
    Observable<YPYResult<MovieModel>> getMovies(@Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    @GET("api/movies/featured")
    Observable<YPYResult<MovieModel>> getFeaturedMovies(@Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    /**
     * The id names a genre, so this pages through one genre's movies with the same paging as the
     * plain lists.
     */
    @GET("api/genres/{id}/movies")
    Observable<YPYResult<MovieModel>> getMoviesById(@Path("id") long id, @Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    @GET("api/genres")
    Observable<YPYResult<GenreModel>> getGenres(@Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    @GET("api/series")
    Observable<YPYResult<SeriesModel>> getSeries(@Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    @GET("api/series/{id}/seasons")
    Observable<YPYResult<SeasonModel>> getSeasons(@Path("id") long id, @Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    @GET("api/seasons/{id}/episodes")
    Observable<YPYResult<EpisodeModel>> getEpisodes(@Path("id") long id, @Query("page") int page, @Query("pageSize") int pageSize, @Query("query") String query);

    /**
     * Takes one link's id and answers with its resolved link, with no paging.
     */
    @GET("api/links/{id}/resolve")
    Observable<YPYResult<MovieLinkModel>> resolveLink(@Path("id") long linkId);

    /**
     * The count travels in the query string, and the answer holds only the base model.
     */
    @POST("api/movies/{id}/views")
    Observable<YPYResult<BaseModel>> updateViewCount(@Path("id") long id, @Query("count") int count);

    @POST("api/user/signin")
    Observable<YPYResult<UserModel>> signIn(@Body SignInInput input);

    @POST("api/user/update")
    Observable<YPYResult<UserModel>> updateProfile(@Body UpdateInput input);

    /**
     * The image is the raw request body while id and token ride in the query, so the media type is
     * whatever the caller's RequestBody carries.
     */
    @POST("api/user/avatar")
    Observable<YPYResult<UserModel>> uploadAvatar(@Query("id") long id, @Query("token") String token, @Body RequestBody image);

    @POST("api/user/logout")
    Observable<YPYResult<UserModel>> logout(@Body UserInput input);

    @POST("api/user/info")
    Observable<YPYResult<UserModel>> getUserInfo(@Body ChatRequestParams params);

    @POST("api/user/block")
    Observable<YPYResult<UserModel>> blockUser(@Body BlockUserInput input);

    @POST("api/chat/send")
    Observable<YPYResult<MessageModel>> sendMessage(@Query("token") String token, @Query("conv") String conversation, @Body BaseMessageModel message);

    /**
     * Unlike the other user calls this is a GET, so id and token are sent in the query string.
     */
    @GET("api/chats")
    Observable<YPYResult<PrivateChatModel>> getPrivateChats(@Query("id") long id, @Query("token") String token);
}
