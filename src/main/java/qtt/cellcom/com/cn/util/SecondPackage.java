/*
 * Detects a repackaged APK. Each signing certificate is hashed with SHA-1 and compared with
 * RELEASE_CERT_SHA1; any error or a missing signature counts as a mismatch.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.security.MessageDigest;

/**
 * 二次打包检测：安装包的签名证书（SHA-1指纹）必须是发布证书的
 */
public class SecondPackage {

	/** 发布证书的SHA-1指纹（大写十六进制，无分隔）；此处不存放发布证书的真实值 */
	private static final String RELEASE_CERT_SHA1 = "YOUR_RELEASE_CERT_SHA1";

	private final Context context;

	public SecondPackage(Context context) {
		this.context = context;
	}

	/** 签名证书与发布证书一致时返回true */
	public boolean getSignInfo() {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
			Signature[] signatures = null;
			SigningInfo signingInfo = info.signingInfo;
			if (signingInfo != null) {
				// With several signers the current set is checked; otherwise the rotation history
				// is used, so a match with any past certificate in the lineage also passes.
				signatures = signingInfo.hasMultipleSigners()
						? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
			}
			if (signatures == null || signatures.length == 0) {
				return false;
			}
			for (Signature signature : signatures) {
				if (RELEASE_CERT_SHA1.equals(sha1(signature.toByteArray()))) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	private static String sha1(byte[] cert) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff makes the byte unsigned, so each byte becomes two upper-case hex digits,
			// e.g. -1 gives "FF", matching the constant's format.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
