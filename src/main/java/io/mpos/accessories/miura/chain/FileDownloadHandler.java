/*
 * Downloads a file from the PED into the given AccessoryFile. sendRequest selects the file, and
 * the first select response gives the size. requestNextChunk then reads at the current offset in
 * chunks of at most 252 bytes and appends each answer to a buffer. When the byte count reaches the
 * size, the buffer becomes the file's payload and the callback gets onSuccess. A select or read
 * response with a failure status goes to onError.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.builders.ReadBinaryRequestBuilder;
import io.mpos.accessories.miura.messages.builders.SelectFileRequestBuilder;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseReadBinary;
import io.mpos.accessories.miura.messages.response.MiuraResponseSelectFile;
import io.mpos.errors.ErrorType;
import io.mpos.shared.accessories.modules.AccessoryFile;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Handler for downloading the file given in the constructor from the PED, chunk by chunk.
 */
public final class FileDownloadHandler extends ChainHandler {

	/**
	 * Upper limit on the length asked for in one read request.
	 */
	private static final int MAX_CHUNK_SIZE = 252;
	/**
	 * True until the first select response has supplied the file size; after that, accepted
	 * responses are treated as chunk data.
	 */
	private boolean awaitingHeader = true;
	private int expectedSize;
	private int bytesRead;
	private ByteArrayOutputStream buffer;
	private AccessoryFile file;

	public FileDownloadHandler(MiuraPaymentAccessory paymentAccessory, SimpleCallback listener, AccessoryFile file) {
		super(paymentAccessory, listener);
		this.file = file;
	}

	/**
	 * Either finishes the download or asks for the next chunk at offset bytesRead.
	 */
	private void requestNextChunk() {

		new StringBuilder("step4_requestNextChunk=").append(this.file.getFilename());
		
		// done?
		if (bytesRead >= expectedSize) {
			
			new StringBuilder("step6_finalizeFile=").append(file.getFilename());
			
			// The file is filled in only on completion, so a failed download leaves its payload
			// unchanged.
			this.file.setPayload(this.buffer.toByteArray());
			
			if (this.chainListener != null) {
				chainListener.onSuccess(this);
			}
			
			return;
		}

		// For a 600-byte file, reads go to offset 0 for 252 bytes, 252 for 252 and 504 for 96, and
		// the next call finds 600 read and finishes; a 0-byte file finishes at once with an empty
		// payload.
		final int toRead = expectedSize - bytesRead;
		final int chunkSize = (toRead > MAX_CHUNK_SIZE) ? MAX_CHUNK_SIZE : toRead;
		accessory.sendData(new ReadBinaryRequestBuilder(bytesRead, chunkSize).build().serialize());

	}
	
	@Override
	protected final void onError(DefaultMposError error) {
		if (this.chainListener != null) {
			this.chainListener.onError(this, error);
		}
	}


	@Override
	public final Class[] getExpectedResponseTypes() {
		return new Class[] { MiuraResponseSelectFile.class, MiuraResponseReadBinary.class };
	}

	@Override
	public final void sendRequest() {
		new StringBuilder("step2_selectFile=").append(this.file.getFilename());
		accessory.sendData(new SelectFileRequestBuilder(file.getFilename(), true).build().serialize());
		
	}

	@Override
	public final void processResponse(MiuraResponse response) {
		
		final boolean select = response instanceof MiuraResponseSelectFile;
		final boolean matches = select || response instanceof MiuraResponseReadBinary;
		
		// Only a select or read-binary response with a failure status takes the error branch;
		// success responses and responses of other types go on.
		if (isSuccessResponse(response) || !matches) {
			// Only the first select response sets up the download; the buffer is sized to the
			// reported file size.
			if (awaitingHeader && select) {
				
				/* the size reported by the accessory is used to know when the download is complete */
				final int size = ((MiuraResponseSelectFile) response).getFileSize();
				
				new StringBuilder("step3_setupExpectedFile: ").append(this.file.getFilename()).append(" size: ").append(size);

				expectedSize = size;
				bytesRead = 0;
				awaitingHeader = false;
				buffer = new ByteArrayOutputStream(expectedSize);
				requestNextChunk();
			} else if (!awaitingHeader) {

				byte[] data = response.getData();
				try {
					new StringBuilder("step5_readChunk length=").append(data.length);
					
					buffer.write(data);
					// The offset moves by the length actually received, so a short chunk makes the
					// next read start where it ended.
					bytesRead += data.length;
					requestNextChunk();
				} catch (IOException e) {
					Log.e("MiuraDownloadFileChainHandler", "Can't read chunk", e);
					onError(new DefaultMposError(ErrorType.ACCESSORY_ERROR));
					return;
				}

			}

		} else {
			// Errors here go straight to the callback with a generic accessory error.
			if (chainListener != null) {
				chainListener.onError(this, new DefaultMposError(ErrorType.ACCESSORY_ERROR));
			}
			return;
		}
	}

}
