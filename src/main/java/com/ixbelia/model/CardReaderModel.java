package com.ixbelia.model;

import java.io.Serializable;

/**
 * One row of the card_reader table as the reader screens show it. Port is kept as text, as the
 * table stores it; type is 1 for a TCP reader and 2 for a Bluetooth or PayPal reader.
 */
public class CardReaderModel implements Serializable {

    String id;
    String name;
    String image_path;
    String merchant_id;
    String merchant_secret;
    String ip;
    String port;
    int type;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImage_path() { return image_path; }

    public void setImage_path(String image_path) { this.image_path = image_path; }

    public String getMerchant_id() { return merchant_id; }

    public void setMerchant_id(String merchant_id) { this.merchant_id = merchant_id; }

    public String getMerchant_secret() { return merchant_secret; }

    public void setMerchant_secret(String merchant_secret) { this.merchant_secret = merchant_secret; }

    public String getIp() { return ip; }

    public void setIp(String ip) { this.ip = ip; }

    public String getPort() { return port; }

    public void setPort(String port) { this.port = port; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
