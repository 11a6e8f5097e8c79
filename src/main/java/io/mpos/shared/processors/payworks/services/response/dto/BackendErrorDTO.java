package io.mpos.shared.processors.payworks.services.response.dto;

/** Body of a failed gateway call: the kind of error (an ErrorType name) and what went wrong. */
public class BackendErrorDTO {
    private String type;
    private String message;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
