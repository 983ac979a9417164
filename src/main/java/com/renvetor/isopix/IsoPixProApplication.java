/*
 * Pro application class that starts ACRA crash reporting unless analytics is disabled and installs
 * a ProLicense as the shared license; the annotation makes ACRA send JSON reports by HTTP PUT and
 * show a toast.
 */
package com.renvetor.isopix;

import com.renvetor.isopix.pro.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender.Method;
import org.acra.sender.HttpSender.Type;

@ReportsCrashes(resToastText = R.string.crash_toast_text, httpMethod = Method.PUT, reportType = Type.JSON, disableSSLCertValidation = true, formKey = "", formUri = "http://anonymouscrashreport.example/crash-report/acra-isopixpro", mode = ReportingInteractionMode.TOAST)
public class IsoPixProApplication extends IsoPixApplication {
	@Override
	public void onCreate() {
		// Runs first because the base onCreate sets analyticsDisabled, which the check below
		// reads.
		super.onCreate();
		
		if (!analyticsDisabled) {
			ACRA.init(this);
		}

		license = new com.renvetor.isopix.licensing.ProLicense();
	}
}
