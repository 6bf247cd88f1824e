package app.movie.usecase;

import com.ypylibs.data.model.MovieLinkModel;

/**
 * The link the API is asked to resolve.
 */
public final class ResolveLinkInput {
    public MovieLinkModel linkModel;

    public ResolveLinkInput(MovieLinkModel linkModel) {
        this.linkModel = linkModel;
    }

    public MovieLinkModel getLinkModel() {
        return linkModel;
    }

    public void setLinkModel(MovieLinkModel linkModel) {
        this.linkModel = linkModel;
    }
}
