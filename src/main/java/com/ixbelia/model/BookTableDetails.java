/*
 * Plain holder for one table booking from the booking list. Every field is kept as text, dates and
 * guest count included, so any conversion is left to the screen that shows it. Customer id, cancel
 * reason and created time can be set but have no getters.
 */
package com.ixbelia.model;

/**
 * One table booking of the "bookingList" reply.
 */
public class BookTableDetails {

    /**
     * No field has a serialized-name annotation, so a reflective parser such as Gson fills each
     * field only from the key of the identical name; renaming a field leaves it null.
     */
    String id, customer_id, booking_id, customer_name, guest_count, booking_email, booking_phone, booking_instruction,
            booking_date, booking_time, status, cancel_reason, created;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setCustomer_id(String customer_id) { this.customer_id = customer_id; }
    public String getBooking_id() { return booking_id; }
    public void setBooking_id(String booking_id) { this.booking_id = booking_id; }
    public String getCustomer_name() { return customer_name; }
    public void setCustomer_name(String customer_name) { this.customer_name = customer_name; }
    public String getGuest_count() { return guest_count; }
    public void setGuest_count(String guest_count) { this.guest_count = guest_count; }
    public String getBooking_email() { return booking_email; }
    public void setBooking_email(String booking_email) { this.booking_email = booking_email; }
    public String getBooking_phone() { return booking_phone; }
    public void setBooking_phone(String booking_phone) { this.booking_phone = booking_phone; }
    public String getBooking_instruction() { return booking_instruction; }
    public void setBooking_instruction(String booking_instruction) { this.booking_instruction = booking_instruction; }
    public String getBooking_date() { return booking_date; }
    public void setBooking_date(String booking_date) { this.booking_date = booking_date; }
    public String getBooking_time() { return booking_time; }
    public void setBooking_time(String booking_time) { this.booking_time = booking_time; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setCancel_reason(String cancel_reason) { this.cancel_reason = cancel_reason; }
    public void setCreated(String created) { this.created = created; }
}
