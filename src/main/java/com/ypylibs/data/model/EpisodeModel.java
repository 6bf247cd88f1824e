/*
 * Holds an episode's data and turns it into a MovieModel so it can be opened the same way a movie
 * is.
 */
package com.ypylibs.data.model;

import java.util.ArrayList;

/**
 * An episode of a season; it is played through the movie detail screen.
 */
public class EpisodeModel extends BaseModel {
    private String artWork;
    private String createdAt;
    private long views;
    private String shareStr;
    private ArrayList<MovieLinkModel> movieLinks;

    public String getArtWork() {
        return artWork;
    }

    /**
     * The episode as a movie, titled after its season when it is known.
     */
    public MovieModel convertToMovieModel(SeasonModel season) {
        MovieModel movie = new MovieModel();
        movie.setId(id);
        // With a season named "S1" and an episode named "Pilot", the title is "S1 - Pilot"; with
        // no season it is just "Pilot".
        movie.setName(season != null ? season.getName() + " - " + name : name);
        movie.setCreatedAt(createdAt);
        movie.setViews(views);
        movie.setShareStr(shareStr);
        movie.setEpisode(true);
        // The same list object is handed over, so the episode and the movie share their links.
        movie.setMovieLinks(movieLinks);
        return movie;
    }
}
