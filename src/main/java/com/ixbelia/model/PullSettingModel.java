/*
 * Gson binding for a settings response: a success flag and one Result that groups four lists,
 * holding merchant service settings, device types, card reader entries and supervisor entries.
 * Each list element is an inner class whose fields each map one JSON key through @SerializedName.
 * Every value, including flags, ports and keys, arrives as a String or null, and nothing here
 * checks or converts it, so interpretation is left to the caller.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PullSettingModel implements Serializable {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("success")
    @Expose
    public Boolean success;

    /**
     * Inner class tied to an enclosing PullSettingModel; each list is null, not empty, when its
     * key is absent, so callers must check before iterating.
     */
    public class Result {

        @SerializedName("merchantService")
        @Expose
        public List<MerchantService> merchantService = null;
        @SerializedName("deviceTypes")
        @Expose
        public List<DeviceType> deviceTypes = null;
        @SerializedName("cardReaderInfo")
        @Expose
        public List<CardReaderInfo> cardReaderInfo = null;

        /**
         * Unlike the camelCase keys above, this key is snake case ("supervisor_info"); the
         * annotation, not the field name, decides which JSON key fills the field.
         */
        @SerializedName("supervisor_info")
        @Expose
        public List<SupervisorInfo> supervisorInfo = null;

    }
    /**
     * Each field holds one supervisor setting as plain text; no value is checked here, so whatever
     * string the server sends, or null for a missing key, reaches the caller unchanged.
     */
    public class SupervisorInfo {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("supervisor_report")
        @Expose
        public String supervisorReport ;
        @SerializedName("supervisor_refund")
        @Expose
        public String supervisorRefund;
        @SerializedName("supervisor_print")
        @Expose
        public String supervisorPrint;
        @SerializedName("supervisor_archive_list")
        @Expose
        public String supervisorArchiveList;
        @SerializedName("supervisor_archive_transactions")
        @Expose
        public String supervisorArchiveTransactions;
        @SerializedName("show_supervisor_refund_report")
        @Expose
        public String showSupervisorRefundReport;
        /**
         * The key keeps the "proccessing" spelling used in the JSON; correcting it in the
         * annotation would leave this field null after parsing.
         */
        @SerializedName("supervisor_proccessing_fee")
        @Expose
        public String supervisorProccessingFee;
        @SerializedName("supervisor_transaction_fee")
        @Expose
        public String supervisorTransactionFee;
        @SerializedName("supervisor_net")
        @Expose
        public String supervisorNet;
        @SerializedName("supervisor_tips")
        @Expose
        public String supervisorTips;
        @SerializedName("supervisor_stripe")
        @Expose
        public String supervisorStripe;
        @SerializedName("supervisor_stripe_connect")
        @Expose
        public String supervisorStripeConnect;
        @SerializedName("supervisor_payworks")
        @Expose
        public String supervisorPayworks;
        @SerializedName("supervisor_paypal")
        @Expose
        public String supervisorPaypal;
        @SerializedName("supervisor_moto_service")
        @Expose
        public String supervisorMotoService;


    }

    /**
     * One merchant service entry: account keys, receipt header and footer lines, image path,
     * printer model, login pairs for two roles and the admin settings, all as strings.
     */
    public class MerchantService {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("merchant_id")
        @Expose
        public String merchantId;
        @SerializedName("merchant_secret")
        @Expose
        public String merchantSecret;
        @SerializedName("stripe_publishable_key")
        @Expose
        public String stripePublishableKey;
        @SerializedName("statement_description")
        @Expose
        public String statementDescription;
        @SerializedName("statement_descriptor")
        @Expose
        public String statementDescriptor;
        @SerializedName("stripe_secret_key")
        @Expose
        public String stripeSecretKey;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("header_a")
        @Expose
        public String headerA;
        @SerializedName("header_b")
        @Expose
        public String headerB;
        @SerializedName("footer_a")
        @Expose
        public String footerA;
        @SerializedName("footer_b")
        @Expose
        public String footerB;
        @SerializedName("image_path")
        @Expose
        public String imagePath;
        @SerializedName("printer_model")
        @Expose
        public String printerModel;
        @SerializedName("admin_login")
        @Expose
        public String adminLogin;
        @SerializedName("admin_password")
        @Expose
        public String adminPassword;
        @SerializedName("supervisor_login")
        @Expose
        public String supervisorLogin;
        @SerializedName("supervisor_password")
        @Expose
        public String supervisorPassword;
        /**
         * Gson matches keys case-sensitively, so "Mode", "admin_Archive" and "admin_Tips" must
         * keep their capitals in the annotations for these fields to be filled.
         */
        @SerializedName("Mode")
        @Expose
        public String mode;

        /**
         * The admin_* settings mirror the supervisor_* ones in SupervisorInfo, but archive is
         * split here into "admin_Archive" and "admin_archive_list", where the supervisor side has
         * list and transactions.
         */
        @SerializedName("admin_report")
        @Expose
        public String adminReport;
        @SerializedName("admin_refund")
        @Expose
        public String adminRefund;
        @SerializedName("admin_print")
        @Expose
        public String adminPrint;
        @SerializedName("admin_Archive")
        @Expose
        public String adminArchive;
        @SerializedName("admin_archive_list")
        @Expose
        public String adminArchiveList;
        @SerializedName("admin_Tips")
        @Expose
        public String adminTips;
        @SerializedName("admin_show_refund_report")
        @Expose
        public String adminShowRefundReport;
        @SerializedName("admin_proccessing_fee")
        @Expose
        public String adminProccessingFee;
        @SerializedName("admin_transaction_fee")
        @Expose
        public String adminTransactionFee;
        @SerializedName("admin_net")
        @Expose
        public String adminNet;
        @SerializedName("admin_stripe")
        @Expose
        public String adminStripe;
        @SerializedName("admin_stripe_connect")
        @Expose
        public String adminStripeConnect;
        @SerializedName("admin_payworks")
        @Expose
        public String adminPayworks;
        @SerializedName("admin_paypal")
        @Expose
        public String adminPaypal;
        @SerializedName("admin_moto_service")
        @Expose
        public String adminMotoService;


    }

    public class DeviceType {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("device_name")
        @Expose
        public String deviceName;

    }

    /**
     * One card reader entry; ip and port are strings, so a caller opening a connection must parse
     * the port itself, and either may be null when its key is missing.
     */
    public class CardReaderInfo {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("cardreader_type")
        @Expose
        public String cardreaderType;
        @SerializedName("cardreader_name")
        @Expose
        public String cardreaderName;
        @SerializedName("ip")
        @Expose
        public String ip;
        @SerializedName("port")
        @Expose
        public String port;

    }
}
