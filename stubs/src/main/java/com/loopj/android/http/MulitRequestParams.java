package com.loopj.android.http;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for an add-on to android-async-http that no registry serves: loopj's RequestParams
 * (served, 1.4.5) that also takes several files under one name. Those files go out as multipart
 * parts that all carry that name, beside the params and files that RequestParams holds; without
 * them RequestParams builds the body itself.
 */
public class MulitRequestParams extends RequestParams {
    private final Map<String, File[]> fileArrayParams = new ConcurrentHashMap<String, File[]>();

    public void put(String key, File[] files) throws FileNotFoundException {
        for (File file : files) {
            if (file == null || !file.exists()) {
                throw new FileNotFoundException(String.valueOf(file));
            }
        }
        fileArrayParams.put(key, files);
    }

    @Override
    public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        if (fileArrayParams.isEmpty()) {
            return super.getEntity(progressHandler);
        }
        SimpleMultipartEntity entity = new SimpleMultipartEntity(progressHandler);
        entity.setIsRepeatable(isRepeatable);
        for (BasicNameValuePair param : getParamsList()) {
            entity.addPartWithCharset(param.getName(), param.getValue(), contentEncoding);
        }
        for (Map.Entry<String, StreamWrapper> entry : streamParams.entrySet()) {
            StreamWrapper stream = entry.getValue();
            entity.addPart(entry.getKey(), stream.name, stream.inputStream, stream.contentType);
        }
        for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
            entity.addPart(entry.getKey(), entry.getValue().file, entry.getValue().contentType);
        }
        for (Map.Entry<String, File[]> entry : fileArrayParams.entrySet()) {
            for (File file : entry.getValue()) {
                entity.addPart(entry.getKey(), file);
            }
        }
        return entity;
    }
}
