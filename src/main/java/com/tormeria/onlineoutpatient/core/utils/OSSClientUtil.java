/*
 * Wraps Alibaba Cloud OSS for uploading images and stamps, building access URLs, downloading, and
 * creating or deleting folder keys. Connection settings live in static fields that the Spring
 * constructor fills, so every static method relies on the bean having been built first. Each call
 * opens its own OSSClient and shuts it down afterwards. uploadFile(MultipartFile, bucket) stores a
 * bucket in a ThreadLocal, which uploadFile2OSS and getUrl on the same thread use in place of the
 * default bucketName until it is removed in finally.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PutObjectResult;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.multipart.MultipartFile;

@Component
public class OSSClientUtil {

	private static final Log log = LogFactory.getLog(OSSClientUtil.class);

	// 每个存储区域都有对应的一个域名

	private static String endpoint;

	// 如果前缀带有 LTAI 字样，说明是子账号相关的 AccessKey，可以继续使用
	private static String accessKeyId;
	private static String accessKeySecret;
	/**
	 * This is the default bucket for uploads, URLs, downloads and folder calls; setBucketName
	 * replaces it for every thread.
	 */
	private static String bucketName;
	/** uploadFile(file, bucket) 期间本线程上传所用的 bucket */
	private static final ThreadLocal<String> uploadBucket = new ThreadLocal<>();

	/**
	 * One shared mapper turns the result maps into the JSON strings that checkImgScale and
	 * uploadFile return.
	 */
	private static ObjectMapper om = new ObjectMapper();

	/** The endpoint, keys and bucket come from the settings (oss.*) when the bean is built. */
	public OSSClientUtil(@Value("${oss.endpoint}") String endpoint, @Value("${oss.accessKeyId}") String accessKeyId,
			@Value("${oss.accessKeySecret}") String accessKeySecret, @Value("${oss.bucketName}") String bucketName) {
		// Static fields are set from an instance constructor, so building a second bean would
		// overwrite the settings for all callers.
		OSSClientUtil.endpoint = endpoint;
		OSSClientUtil.accessKeyId = accessKeyId;
		OSSClientUtil.accessKeySecret = accessKeySecret;
		OSSClientUtil.bucketName = bucketName;
	}

	/**
	 * 上传图片
	 *
	 * @param file 文件
	 * @throws BusinessException 异常
	 */
	private static String uploadImg2Oss(MultipartFile file) throws BusinessException {
		// The limit is 1024 * 1024 = 1048576 bytes, so a file of exactly that size passes and one
		// byte more is rejected.
		if (file.getSize() > 1024 * 1024) {
			throw new BusinessException("上传图片大小不能超过1M！");
		}
		String originalFilename = file.getOriginalFilename();
		// The extension keeps its dot and is lowercased, so "Photo.JPG" gives ".jpg". A name
		// without a dot makes lastIndexOf return -1, and substring(-1) then throws outside the
		// try.
		String substring = originalFilename.substring(originalFilename.lastIndexOf('.')).toLowerCase();
		// The random int and the millisecond time are added as numbers before the extension is
		// appended, so 5 and 1000 with ".jpg" give "1005.jpg".
		SecureRandom random = new SecureRandom();
		// 随机数与时间戳相加作为文件名
		String name = random.nextInt(10000) + System.currentTimeMillis() + substring;
		try {
			InputStream inputStream = file.getInputStream();
			// uploadFile2OSS closes the stream itself.
			uploadFile2OSS(inputStream, name);
		} catch (Exception e) {
			// Upload errors are logged and reported to the caller as a BusinessException.
			log.error(e.getMessage(),e);
			throw new BusinessException("上传图片失败");
		}
		// The result is the object key, not a URL; callers pass it to getUrl to get one.
		return name;
	}

	/**
	 * 上传签章
	 *
	 * @param file 图片
	 * @param path 路径
	 * @throws BusinessException 异常
	 */
	public static String uploadStamp(MultipartFile file,String path) throws BusinessException {
		if (file.getSize() > 1024 * 1024) {
			throw new BusinessException("上传图片大小不能超过1M！");
		}
		String originalFilename = file.getOriginalFilename();
		String substring = originalFilename.substring(originalFilename.lastIndexOf('.')).toLowerCase();
		SecureRandom random = new SecureRandom();
		// Here path is a String first, so the numbers are joined as text: path "s/", random 5 and
		// time 1000 give "s/51000.png".
		String name = path + random.nextInt(10000) + System.currentTimeMillis() + substring;
		try {
			InputStream inputStream = file.getInputStream();
			uploadFile2OSS(inputStream, name);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			throw new BusinessException("上传签章失败");
		}
		return name;
	}


	/**
	 * 获取oss图片链接
	 * @param fileUrl oss图片路径
	 * @return 访问路径
	 */
	public static String getImgUrl(String fileUrl) {
		if (!StringUtils.isBlank(fileUrl)) {
			String[] split = fileUrl.split("/");
			// Only the last path segment is used as the key, so "a/b/c.png" looks up "c.png";
			// blank input returns null.
			return getUrl(split[split.length - 1]);
		}
		return null;
	}



	/**
	 * 上传到OSS服务器 如果同名文件会覆盖服务器上的
	 *
	 * @param instream 文件流
	 * @param fileName 文件名
	 * @return ETag
	 */
	public static String uploadFile2OSS(InputStream instream, String fileName) {

		// The empty string is returned if an IOException stops the upload; otherwise the ETag is
		// returned.
		String ret = "";
		OSSClient ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);

		try {
			ObjectMetadata objectMetadata = new ObjectMetadata();
			// The length comes from available() before the stream is read, and the same value is
			// logged below.
			objectMetadata.setContentLength(instream.available());
			objectMetadata.setCacheControl("no-cache");
			objectMetadata.setHeader("Pragma", "no-cache");
			objectMetadata.setContentType(getcontentType(fileName));
			objectMetadata.setContentDisposition("inline;filename=" + fileName);
			// 上传文件
			log.info(instream.available());
			// defaultString falls back to bucketName when this thread has set no bucket.
			PutObjectResult putResult = ossClient
					.putObject(StringUtils.defaultString(uploadBucket.get(), bucketName), fileName, instream, objectMetadata);
			ret = putResult.getETag();
		} catch (IOException e) {
			log.error(e.getMessage(),e);
		} finally {
			// The stream is closed and the client shut down whether or not the upload succeeded.
			try {
				if (instream != null) {
					instream.close();
				}
			} catch (IOException e) {
				log.error(e.getMessage(),e);
			}
			ossClient.shutdown();
		}
		return ret;
	}

	/**
	 * Description: 判断OSS服务文件上传时文件的contentType
	 * @param filenameExtension 文件后缀
	 * @return String
	 */
	public static String getcontentType(String filenameExtension) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		// The lookup uses the whole file name passed in, and an unknown extension falls back to
		// "text/plain".
		String type = fileNameMap.getContentTypeFor(filenameExtension);
		if (StringUtils.isBlank(type)) {
			return "text/plain";
		}
		return type;
	}

	/**
	 * 获得url链接
	 * @param key 文件路径
	 * @return key 访问路径
	 */
	public static String getUrl(String key) {
		// 初始化OSSClient
		OSSClient ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);
		// 设置URL过期时间为10年  3600l* 1000*24*365*10
		Date expiration = new Date(System.currentTimeMillis() + 3600L * 1000 * 24 * 365 * 10);
		// 生成URL
		URL url = ossClient.generatePresignedUrl(StringUtils.defaultString(uploadBucket.get(), bucketName), key, expiration);
		// 关闭client
		ossClient.shutdown();
		if (url != null) {
			// Only protocol, host and path are kept, so the signature query string from
			// generatePresignedUrl is dropped. The ten-year expiry (315360000000 ms) therefore
			// does not appear in the result.
			return url.getProtocol() + "://" + url.getHost() + url.getPath();
		}
		return null;
	}

	/**
	 * 转码成系统URL
	 * @param hostUrl 域名
	 * @param ossFileName 文件路径
	 * @return 访问路径
	 */
	public static String getViewUrl(String hostUrl,String ossFileName) {
		String xurl = "https://" + hostUrl + ossFileName;
		return xurl;
	}

	/**
	 * 校验图片尺寸，尺寸一致时上传
	 */
	public static String checkImgScale(int widthCheck,int heightCheck,MultipartFile file) {

		try {
			InputStream inputStream = file.getInputStream();
			BufferedImage sourceImg = ImageIO.read(inputStream);
			// ImageIO returns null for formats it cannot read; the IOException thrown here is
			// caught below and the method returns null.
			if (sourceImg == null) {
				throw new IOException("Unsupported image: " + file.getOriginalFilename());
			}
			float width = sourceImg.getWidth();
			float height = sourceImg.getHeight();
			// Width and height must match exactly. Any mismatch returns a code -1 JSON result
			// without uploading.
			if(width!=widthCheck || height!=heightCheck){
				Map<String, Object> resultMap = new HashMap<>();
				resultMap.put("code", -1);
				resultMap.put("msg", "failed");
				resultMap.put("data", null);
				return om.writeValueAsString(resultMap);
			}else {
				// The upload and its URL use the "hxdoctor" bucket for this call only.
				return  uploadFile(file,"hxdoctor");
			}
		} catch (IOException e) {
			log.error(e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Returns a JSON string rather than throwing: code 0 with src and title on success, or code -1
	 * with the error message on failure.
	 */
	public static String uploadFile(MultipartFile file,String bucket) {
		Map<String, Object> resultMap = new HashMap<>();

		try {
			// Only this thread's upload and URL use the bucket; the shared bucketName stays.
			uploadBucket.set(bucket);
			log.info("------------upload file-------name:" + file.getOriginalFilename() + " size:" + file.getSize());
			// Both the upload and the URL lookup read the thread-local bucket set just above.
			String fileName = uploadImg2Oss(file);
			String url = getUrl(fileName);
			resultMap.put("code", 0);
			resultMap.put("msg", "sucess");
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("src", url);
			dataMap.put("title", fileName);
			resultMap.put("data", dataMap);
			return om.writeValueAsString(resultMap);
		} catch (Exception e) {
			log.error("上传图片失败",e);
			resultMap.put("code", -1);
			resultMap.put("msg", "imageUploadFailed" + e.getMessage());
			String content = "";
			try {
				content = om.writeValueAsString(resultMap);
			} catch (JsonProcessingException e1) {
			}
			return content;
		} finally {
			// The bucket is cleared even on failure so that a pooled thread does not carry it into
			// a later upload.
			uploadBucket.remove();
		}
	}

	/**
	 * This overload writes straight to the given bucket, ignores the thread-local, and always
	 * returns null.
	 */
	public static String uploadFile(File file,String bucket) {
		OSSClient ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);
		// The upload goes to the given bucket under the file's simple name.
		try {
			ossClient.putObject(bucket,file.getName(),file);
		} finally {
			ossClient.shutdown();
		}

		return null;
	}

	public  static byte[] downloadLocal(String fileName){
		OSSClient ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);
		try {
			// Downloads always read the default bucketName, and any failure is rethrown as a
			// RuntimeException.
			OSSObject ossObject = ossClient.getObject(new GetObjectRequest(bucketName, fileName));
			InputStream is = ossObject.getObjectContent();
			byte[] bs = FileCopyUtils.copyToByteArray(is);
			ossClient.shutdown();
			return bs;
		} catch (Exception e) {
			log.error("下载文件失败",e);
			throw new RuntimeException(e);
		}
	}

	public static String getBucketName() {
		return bucketName;
	}

	public static void setBucketName(String bucketName) {
		OSSClientUtil.bucketName = bucketName;
	}

	/**
	 * 新建文件夹
	 *
	 * @param objectName
	 */
	public static void createFolder(String objectName) {
		OSSClient client = getNewClient();

		/**
		 * 这里的size为0 注意后面一定要带上“/”
		 * 例如我们希望创建 "会报”这样一级目录，那么其格式为
		 * "xxx/会报/"
		 * 其中xxx为已经存在的文件夹名称
		 */
		// 文件大小
		ObjectMetadata objectMeta = new ObjectMetadata();
		/*这里的size为0，指的是新建一个空文件夹，可以根据业务需要自己设置
		如果不为0，可能会导致上传的文件不能按照层级显示*/
		byte[] buffer = new byte[0];
		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
		// A zero length with a key ending in "/" makes the object act as an empty folder.
		objectMeta.setContentLength(0);

		try {
			// 创建文件目录
			client.putObject(bucketName, objectName, in, objectMeta);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				log.error("ERROR",e);
			}
			client.shutdown();
		}
	}

	/**
	 * 删除文件夹
	 *
	 * @param objectName
	 */
	public static void deleteFolder(String objectName) {
		OSSClient client = getNewClient();

		try {
			// 首先通过doesObjectExist查看文件夹是否存在，存在才删除
			boolean isObjectExist = client.doesObjectExist(bucketName, objectName);
			System.out.println("rs:" + isObjectExist);
			// The existence check comes first, so a missing key is only reported to standard
			// output and not deleted.
			if (isObjectExist) {
				System.out.println("存在,可以删除");
				client.deleteObject(bucketName, objectName);
			} else {
				System.out.println("文件夹不存在，无法删除！");
			}
		} finally {
			client.shutdown();
		}
	}

	/**
	 * 获取oss连接
	 *
	 * @return
	 */
	public static OSSClient getNewClient() {
		// The caller owns the returned client and must call shutdown, as createFolder and
		// deleteFolder do.
		return new OSSClient(endpoint, accessKeyId, accessKeySecret);
	}


}
