/*
 * Describes a PDF screen by the attachment group or URLs that name the PDF. instantiate builds a
 * PDFViewController and passes it this config as an argument, and deepCopy clones the config
 * through the copy constructor.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.PDFViewController;

public class IGPdfViewConfig extends IKViewConfig {

	public String pdfAttachmentsGroup = null;
	public String pdfUrl = null;
	public String localizedPdfUrl = null;


	public IGPdfViewConfig() {
		super();
	}

	/**
	 * The base fields are copied first, then the three PDF strings.
	 */
	protected IGPdfViewConfig(IGPdfViewConfig source) {
		super(source);
		pdfAttachmentsGroup = source.pdfAttachmentsGroup;
		pdfUrl = source.pdfUrl;
		localizedPdfUrl = source.localizedPdfUrl;
	}

	@Override
	public Fragment instantiate(Context context) {
		PDFViewController controller = new PDFViewController();
		Bundle bundle = new Bundle();
		// This instance itself, not a deepCopy, is stored under the key "config", so IKViewConfig
		// must be Parcelable for this call to compile.
		bundle.putParcelable("config", this);
		controller.setArguments(bundle);
		return controller;
	}

	@Override
	public IGPdfViewConfig deepCopy() {
		return new IGPdfViewConfig(this);
	}
}
