/*
 * Receives a movie and its new favourite state from MovieAdapter.
 */
package app.listener

import com.ypylibs.data.model.MovieModel

interface OnItemActionListener {
    fun onFavoriteChanged(movie: MovieModel, isFavorite: Boolean)
}
