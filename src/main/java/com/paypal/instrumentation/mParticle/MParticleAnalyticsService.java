/*
 * Forwards tracking calls to the mParticle SDK. startService starts the SDK and keeps its
 * instance, which the logging and identity methods use, so it must run first. Events and pages are
 * sent only when they are of the mParticle-specific types. With a customer id, user attributes are
 * written after an identity login. They are merged with the attributes already stored on the
 * current user, so lists accumulate, lifetime totals add up and activation status only moves
 * forward.
 */
package com.paypal.instrumentation.mParticle;

import static com.paypal.instrumentation.mParticle.MParticleConstants.ACTIVATED;
import static com.paypal.instrumentation.mParticle.MParticleConstants.ENABLED;

import android.content.Context;

import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityApiResult;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.MParticleUser;
import com.mparticle.identity.TaskFailureListener;
import com.mparticle.identity.TaskSuccessListener;
import com.paypal.instrumentation.AbstractTrackingService;
import com.paypal.instrumentation.IReportingEnum;
import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.Event;
import com.paypal.instrumentation.domain.MParticleEvent;
import com.paypal.instrumentation.domain.MParticlePage;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.ReportingConfigs;
import com.paypal.instrumentation.mParticle.MParticleConstants.MParticleEvents;
import com.paypal.instrumentation.mParticle.MParticleConstants.UserAttributes;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MParticleAnalyticsService extends AbstractTrackingService implements AttributionListener {
	private Context context;
	/**
	 * Null until startService runs, and dereferenced without a check elsewhere.
	 */
	private MParticle mParticle;


	public MParticleAnalyticsService (Context context){
		this.context = context;
	}

	@Override
	public void startService (ReportingConfigs props){
		// Key and secret come from the configs; environment and install type are left for the SDK
		// to detect.
		MParticleOptions options = MParticleOptions.builder(context)
				.credentials(props.getMParticleAPIKey().getValue(), props.getMParticleAPISecret().getValue())
				.environment (MParticle.Environment.AutoDetect)
				.installType(MParticle.InstallType.AutoDetect)
				.attributionListener(this)
				.build();
		MParticle.start(options);
		mParticle = MParticle.getInstance ();
	}

	@Override
	public void logEvent(Event event, AdditionalReportingInfo additionalReportingInfo) {
		// Events of any other type are dropped. Accepted ones go out as Navigation events,
		// carrying the custom info map, or no info when no additional info is given.
		if(event instanceof MParticleEvent){
			MParticle.EventType eventType = MParticle.EventType.Navigation;
			String eventName = event.getString();
			Map<String, String> metricData = additionalReportingInfo != null ? additionalReportingInfo.getCustomInfo() : null;

			MPEvent mpEvent = new MPEvent.Builder(eventName, eventType).info(metricData).build();
			mParticle.logEvent(mpEvent);
		}
	}

	@Override
	public void logUserAttributes (final Map<IReportingEnum, Object> attribute) {
		// With a customer id, the login has to finish before attributes are written, so
		// setAttributes runs from the success listener. A null map reaches the else branch, where
		// setAttributes does nothing.
		if(attribute != null && attribute.containsKey(UserAttributes.CUSTOMER_ID)){
			final IdentityApiRequest apiRequest = IdentityApiRequest.withEmptyUser ()
					.customerId (attribute.get (UserAttributes.CUSTOMER_ID).toString())
					.build ();
			mParticle.Identity()
					.login(apiRequest)
					.addFailureListener (new TaskFailureListener () {
						@Override
						public void onFailure (IdentityHttpResponse result) {
							// A failed login is retried once with no listeners, so a successful
							// retry writes no attributes.
							mParticle.Identity ().login (apiRequest);
						}
					})
					.addSuccessListener (new TaskSuccessListener () {
						@Override
						public void onSuccess (IdentityApiResult result) {
							setAttributes(attribute);
						}
					});
			// This changes the caller's map, so the id is not stored as a plain attribute if the
			// success listener reads the map after this line.
			attribute.remove(UserAttributes.CUSTOMER_ID);
		}else{
			setAttributes(attribute);
		}
	}

	/**
	 * Builds one map and writes it to the current user in a single call; nothing is written when
	 * there is no current user. Keys are matched by enum identity, and other keys are stored under
	 * their display string.
	 */
	private void setAttributes(Map<IReportingEnum, Object> attributes){
		Map<String, Object> map = new HashMap<>();

		MParticleUser user = mParticle.Identity().getCurrentUser();
		if(user != null && attributes != null) {
			for (Map.Entry entry : attributes.entrySet()) {
				if(UserAttributes.TPV == entry.getKey()) {
					setTPVAndTransactionCount( map, user, entry, attributes);
				} else if(UserAttributes.CARD_READER_TYPES == entry.getKey()) {
					setReaderTypes(map,user,entry);
				} else if(UserAttributes.DEVICE_IDS == entry.getKey()) {
					setDeviceIds( map, user, entry);
				} else if(UserAttributes.ACTIVATION_STATUS == entry.getKey()) {
					setActivationStatus(map, user, entry);
				} else if(UserAttributes.ACTIVATION_TYPE == entry.getKey()){
				   //ignore it because we add activation_type along with tpv
				} else {
					map.put (((IReportingEnum) entry.getKey ()).getString (), entry.getValue ());
				}
			}
			user.setUserAttributes(map);
		}
	}

	@Override
	public void onLogout(){
		// The logout event goes through logEvent with null info, so it carries no attributes.
		mParticle.Identity().logout();
		this.logEvent(MParticleEvents.LOGOUT,null);
	}

	/**
	 * With nothing stored, a one-element list is written. With a stored list, the value is
	 * appended only if missing, e.g. [A] plus B writes [A, B], while [A] plus A writes nothing. A
	 * stored non-List value leaves the key unwritten.
	 */
	private void setReaderTypes(Map<String, Object> map, MParticleUser user, Map.Entry<IReportingEnum, Object> entry) {
		Object readers = user.getUserAttributes().get(UserAttributes.CARD_READER_TYPES.getString());
		if (readers == null) {
			List<Object> readerTypes = new ArrayList<>();
			readerTypes.add(entry.getValue());
			map.put(UserAttributes.CARD_READER_TYPES.getString(), readerTypes);
		}
		else if(readers instanceof  List) {
			List<Object> readerTypes = (List<Object>) readers;
			if (!readerTypes.contains(entry.getValue())) {
				readerTypes.add(entry.getValue());
				map.put(UserAttributes.CARD_READER_TYPES.getString(), readers);
			}
		}
	}

	/**
	 * Once the stored status equals Activated, ignoring case, no later status is written. A
	 * missing status reads as empty and is written.
	 */
	private void setActivationStatus(Map<String, Object> map, MParticleUser user, Map.Entry<IReportingEnum, Object> entry) {
		Object value = user.getUserAttributes().get(UserAttributes.ACTIVATION_STATUS.getString());
		String status = value != null ? value.toString() : "";

		if (!status.equalsIgnoreCase(ACTIVATED)) {
			map.put(entry.getKey().getString(), entry.getValue());
		}
	}

	/**
	 * Same merge as setReaderTypes, applied to the stored card reader id list.
	 */
	private void setDeviceIds(Map<String, Object> map, MParticleUser user, Map.Entry<IReportingEnum, Object> entry) {
		Object readers = user.getUserAttributes().get(UserAttributes.DEVICE_IDS.getString());
		if (readers == null) {
			List<Object> deviceIds = new ArrayList<>();
			deviceIds.add(entry.getValue());
			map.put(UserAttributes.DEVICE_IDS.getString(), deviceIds);
		}
		else if(readers  instanceof  List) {
			List<Object> deviceIds = (List<Object>) readers;
			if (!deviceIds.contains(entry.getValue())) {
				deviceIds.add(entry.getValue());
				map.put(UserAttributes.DEVICE_IDS.getString(), readers);
			}
		}
	}

	/**Summation of TPV and transaction count, activation status and activation date*/
	private void setTPVAndTransactionCount( Map<String, Object> map, MParticleUser user, Map.Entry<IReportingEnum, Object> entry, Map<IReportingEnum, Object> attributes) {
		// Stored totals default to zero; stored text that is not numeric makes parsing throw.
		Object value = user.getUserAttributes().get(UserAttributes.TPV.getString());
		BigDecimal tpv = (value == null) ? BigDecimal.ZERO :  new BigDecimal(value.toString());
		value = user.getUserAttributes().get(UserAttributes.TRANSACTION_COUNT.getString());
		Integer transactionCount = (value == null) ? 0 :Integer.valueOf(value.toString());

		// Only a BigDecimal amount counts, e.g. stored 100.50 and 3 with amount 20 writes 120.50
		// and 4.
		if (entry.getValue() instanceof BigDecimal) {
			BigDecimal amount = (BigDecimal) entry.getValue();
			map.put(entry.getKey().getString(), tpv.add((amount)));
			map.put(UserAttributes.TRANSACTION_COUNT.getString(), transactionCount+1);
		}
		value = user.getUserAttributes().get(UserAttributes.ACTIVATION_STATUS.getString());
		String status = value != null ? value.toString() : "";
		// transactionCount is the stored count before this transaction, so with Enabled and stored
		// 0 nothing changes here. With 1 or more, the user becomes Activated with the current time
		// in the default time zone and the activation type from the same map, which may be null.
		if (status.equalsIgnoreCase(ENABLED) && transactionCount > 0) {
			map.put(UserAttributes.ACTIVATION_STATUS.getString(), ACTIVATED);
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			map.put(UserAttributes.ACTIVATION_DATE.getString(), format.format(new Date()));
			map.put(UserAttributes.ACTIVATION_TYPE.getString(), attributes.get(UserAttributes.ACTIVATION_TYPE));
		}
	}

	/**
	 * Attribution errors and results are ignored.
	 */
	@Override
	public void onError (AttributionError error) {
	}

	@Override
	public void onResult (AttributionResult result) {

	}

	@Override
	public void beginTransaction (String transactionId) {
	}

	@Override
	public void logPageView (Page page) {
		// Pages of other types are dropped; accepted ones are logged as a screen named by the page
		// name.
		if(page instanceof MParticlePage){
			mParticle.logScreen(page.getPageName());
		}
	}
}
