/*
 * Queues files for upload to the Miura accessory and adds up their byte sizes for a shared
 * progress bar, then uploads them one after another through chain handlers. Each add method ends
 * in queueFile, which can compute an MD5 hex digest and adds the payload length, or an estimate
 * from the cached copy when there is no payload, to totalBytes. start copies that total into the
 * progress bar and installs a FileUploadHandler for the file at currentIndex, with this object as
 * its callback. onSuccess removes the finished handler and moves on until every file is done,
 * while onError stops the sequence. Add every file before calling start, because the total is set
 * only there.
 */
package io.mpos.accessories.miura;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.FileUploadHandler;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AccessoryFile;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.CacheHelper;
import io.mpos.shared.helper.Log;
import io.mpos.specs.helper.ByteHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class that handles the uploading of files. You need to add the
 * files to this class and call {@link #start()}.<br/>
 * <br/>
 * Files added via {@link #addFile(AccessoryFile)} or {@link #addTextFile(String, String, boolean)}
 * get an MD5 checksum of their payload. For {@link #addBinaryFile(String, byte[], boolean)}, a boolean
 * indicates whether the MD5 checksum of the file should be calculated or not.
 * Files without payload are looked up in the cache to compute the total size.
 */
public final class AccessoryFileUploader implements SimpleCallback {
	
	private SuccessFailureListener listener;
	private MiuraPaymentAccessory accessory;
	/**
	 * Shared by the add methods and the callbacks, which read files in queue order by
	 * currentIndex.
	 */
	private List files = Collections.synchronizedList(new ArrayList());
	/**
	 * Sum of queued sizes in bytes, handed to the progress bar by start; adding files after start
	 * does not change the bar's total.
	 */
	private int totalBytes = 0;

	private ProgressBar progressBar;
	/**
	 * Index of the file being uploaded; it moves forward only in onSuccess.
	 */
	private int currentIndex;
	private String[] lines;
	
	public AccessoryFileUploader(final MiuraPaymentAccessory accessory, String[] lines, final SuccessFailureListener listener) {
		this.accessory = accessory;
		this.listener = listener;
		this.lines = lines;
		
		// The bar is sized to the display's line width and shared with every upload handler, so
		// progress keeps adding up across files.
		this.progressBar = new ProgressBar(accessory.getDisplayModule().getLineWidth());
		
	}
	
	/**
	 * Any exception is logged and reported to the listener as an accessory error, and the file is
	 * then not added to the queue.
	 */
	private void queueFile(AccessoryFile file, boolean md5Needed) {
		
		try {
			if (md5Needed) {
				final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				// A null or empty payload gets no MD5, even when one is requested.
				if (file.getPayload() != null && file.getPayload().length > 0) {
					String md5 = ByteHelper.toHexShortString(messageDigest.digest(file.getPayload()));
					file.setMD5(md5);
				}
			}
			if (file.getPayload() == null) {
				File node = CacheHelper.getInstance().getLocation(file.getFilename());
				if (node != null) {
					// Without a payload the size is estimated as three quarters of the cached
					// file's length, so a 400-byte cache entry counts as 300 bytes; the compound
					// assignment narrows the long back to int.
					long payloadLength = (node.length() * 3 / 4);
					totalBytes += payloadLength;
				} else {
					Log.e("MiuraAccessoryFileUploader", "file does not exist in cache:" + file.getFilename());
					listener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR));
				}
			} else {
				totalBytes += file.getPayload().length;
			}
			files.add(file);			
		} catch (Exception e) {
			Log.e("MiuraAccessoryFileUploader", "can't add file: " + file.getFilename(), e);
			listener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR));
		}
	}
	
	private void uploadCurrentFile() {

		// Each file gets a new handler holding the same lines and progress bar, with this uploader
		// as its callback.
		accessory.addAndSetupChainHandler(new FileUploadHandler(accessory, lines, progressBar, this, (AccessoryFile) files.get(currentIndex)));
	}
	
	/**
	 * At least one file must be queued, because uploadCurrentFile reads the entry at index 0.
	 */
	public final void start() {
		progressBar.setTotal(totalBytes);
		uploadCurrentFile();
	}

	@Override
	public final void onSuccess(ChainHandler finished) {
		final AccessoryFile file = (AccessoryFile)files.get(currentIndex);
		final String filename = file.getFilename();
		new StringBuilder("Uploading file was successful ").append(filename);
		accessory.removeChainHandler(finished);
		currentIndex++;
		if (currentIndex >= files.size()) {
			// The listener hears of success once, after the last file's handler has reported
			// success, and receives null.
			listener.onSuccess(null);
		} else {
			uploadCurrentFile();
		}
	}

	@Override
	public final void onError(ChainHandler finished, MposError e) {
		final AccessoryFile file = (AccessoryFile)files.get(currentIndex);
		final String filename = file.getFilename();
		new StringBuilder("Uploading file failed ").append(filename);
		accessory.removeChainHandler(finished);
		// The remaining files are not uploaded, and currentIndex still points at the file that
		// failed.
		listener.onFailure(e);
	}
	
	public final void addFile(AccessoryFile file) {
		queueFile(file, true);
	}

	public final void addTextFile(String name, String content, boolean md5Needed) {

		// Null content is skipped without telling the listener.
		if (content == null) {
			return;
		}
		
		try {			
			final byte[] binary = content.getBytes("UTF-8");
			// The UTF-8 bytes go through the binary path with MD5 computation switched on.
			addBinaryFile(name, binary, true);			
		} catch (UnsupportedEncodingException e) {
			Log.e("AccessoryFileUploader", "can't add file: " + name, e);
			listener.onFailure(new DefaultMposError(io.mpos.errors.ErrorType.ACCESSORY_ERROR));
		}

	}

	public final void addBinaryFile(String name, byte[] binary, boolean md5Needed) {

		// A null byte array is skipped without telling the listener.
		if (binary == null) {
			return;
		}
		
		try {
			final AccessoryFile file = new AccessoryFile(name, binary);			
			queueFile(file, md5Needed);
		} catch (Exception e) {
			Log.e("AccessoryFileUploader", "can't add file: " + name, e);
			listener.onFailure(new DefaultMposError(io.mpos.errors.ErrorType.ACCESSORY_ERROR));
		}
	}
	
}
