package com.vallarex;

/**
 * A video-on-demand movie's details. Only its table is registered with the schema; nothing reads or writes it yet.
 */
public class VODMovieDetail {
    private Long   id;
    private String content;

    public VODMovieDetail(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public VODMovieDetail() {
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
