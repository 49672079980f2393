package com.vallarex;

/**
 * A video-on-demand movie's play URL. Only its table is registered with the schema; nothing reads or writes it yet.
 */
public class VODMovieUrl {
    private Long   id;
    private String url;

    public VODMovieUrl(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    public VODMovieUrl() {
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
