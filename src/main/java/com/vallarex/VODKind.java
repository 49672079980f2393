package com.vallarex;

/**
 * A video-on-demand category. Only its table is registered with the schema; nothing reads or writes it yet.
 */
public class VODKind {
    private Long   id;
    private String name;

    public VODKind(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public VODKind() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
