package com.ixbelia.model;

import java.util.List;

/**
 * The support chat's reply (RestaurantChating pages): the messages of the restaurant's chat with
 * the admin, each with admin 1 when the admin wrote it.
 */
public class ChatMessage {

    public Integer success;
    public List<ChatDetail> chatDetails;

    public static class ChatDetail {
        public String message;
        public Integer admin;
    }
}
