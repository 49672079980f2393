package com.vallarex;

/**
 * A video-on-demand movie. Only its table is registered with the schema; nothing reads or writes it yet.
 */
public class VODMovie {
    private Long   id;
    private String title;

    public VODMovie(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public VODMovie() {
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
