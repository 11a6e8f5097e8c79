package io.mpos.shared.processors.payworks.services.response.dto;

/** One SDK log entry as it is sent to the remote log. */
public class LogMessageDTO {
    private int level;
    private String tag;
    private String message;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
