/*
 * Holds a text entry with an optional Long id and a timestamp; toString prints all three fields.
 */
package com.vallarex;

public class Record {
    /**
     * Boxed, so unlike ts it may be null.
     */
    private Long  id;
    private long  ts;
    private String text;

    public Record(Long id,long ts,String text){
        this.id = id;
        this.ts = ts;
        this.text = text;
    }

    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", ts=" + ts +
                ", text='" + text + '\'' +
                '}';
    }

    public Record() {
    }

    public Long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTs() {
        return ts;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
