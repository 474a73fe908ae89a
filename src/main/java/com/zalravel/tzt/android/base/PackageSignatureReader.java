/*
 * Reads a package signing certificate as its character string, either for the installed app or for
 * an APK file on disk. The installed lookup scans the package list of the context passed in for
 * the package name of the context given to the constructor. The APK lookup drives the platform's
 * hidden PackageParser through reflection: construct it, parse the package, collect certificates,
 * then read its mSignatures field. Both lookups return only the first signature.
 */
package com.zalravel.tzt.android.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reads APK package signatures.
 * 
 */
public class PackageSignatureReader {
	private Context context;

	/**
	 * Instantiates a new package signature reader.
	 * 
	 * @param context
	 *            the context
	 */
	public PackageSignatureReader(Context context) {
		this.context = context;
	}

	/**
	 * Gets the installed signature.
	 * 
	 * @param context
	 *            the context
	 * @return the installed signature
	 */
	public String getInstalledSignature(Context context) {
		// Returns the first signature of the first match, or null when no installed package has
		// this app's package name.
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo info : packages) {
			if (info.packageName.equals(this.context.getPackageName())) {
				return info.signatures[0].toCharsString();
			}
		}
		return null;
	}

	/**
	 * Read apk signature.
	 * 
	 * @param apkPath
	 *            the apk path
	 * @return the string
	 */
	public String readApkSignature(String apkPath) {
		// Any reflection failure, such as a class, method or field the running platform lacks, is
		// caught below and gives null.
		try {
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Object pkgParser = pkgParserCls.getConstructor(String.class).newInstance(apkPath);
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			final File sourceFile = new File(apkPath);
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage",
					new Class<?>[] { File.class, String.class, DisplayMetrics.class, int.class });
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[] {
					sourceFile, apkPath, metrics, PackageManager.GET_SIGNATURES });
			Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod(
					"collectCertificates", new Class<?>[] { pkgParserPkg.getClass(), int.class });
			pkgParser_collectCertificatesMtd.invoke(pkgParser, new Object[] { pkgParserPkg,
					PackageManager.GET_SIGNATURES });
			Signature[] signCertificate = (Signature[]) pkgParserPkg.getClass().getDeclaredField("mSignatures")
					.get(pkgParserPkg);
			return signCertificate[0].toCharsString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
