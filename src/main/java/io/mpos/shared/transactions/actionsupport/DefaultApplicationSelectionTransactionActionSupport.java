/*
 * Holds the applications a customer may pick from and the prompt lines for an application
 * selection. The list and the array are stored and returned as passed, without copies, so changes
 * made through either reference show here too.
 */
package io.mpos.shared.transactions.actionsupport;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.actionsupport.ApplicationSelectionTransactionActionSupport;

import java.util.List;

public class DefaultApplicationSelectionTransactionActionSupport implements ApplicationSelectionTransactionActionSupport {
    private final List<ApplicationInformation> applications;
    private final String[] prompt;

    public DefaultApplicationSelectionTransactionActionSupport(List<ApplicationInformation> applications, String[] prompt) {
        this.applications = applications;
        this.prompt = prompt;
    }

    @Override public List<ApplicationInformation> getApplications() { return applications; }
    public String[] getPrompt() { return prompt; }
}
