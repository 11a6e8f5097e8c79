/*
 * Fixed backend addresses: the restaurant service endpoint and the user-log endpoint.
 */
package com.ixbelia.common;

public class Contents {

    public static final String Server_url = "https://backend.example/restaurantApi/service";
    public static final String User_Log = "https://backend.example/systemsApi/userLogs/addUserLog";
}
