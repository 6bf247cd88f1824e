package app.movie.usecase;

import com.ypylibs.data.model.MovieLinkModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The link the API is asked to resolve.
 */
public final class ResolveLinkInput {
    public MovieLinkModel linkModel;

    public ResolveLinkInput(MovieLinkModel linkModel) {
        this.linkModel = linkModel;
    }

    // Bit 1 of mask selects the default: no link.
    public ResolveLinkInput(MovieLinkModel linkModel, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : linkModel);
    }

    public MovieLinkModel getLinkModel() {
        return linkModel;
    }

    public void setLinkModel(MovieLinkModel linkModel) {
        this.linkModel = linkModel;
    }
}
