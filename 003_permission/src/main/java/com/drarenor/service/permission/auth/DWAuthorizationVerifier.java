package com.drarenor.service.permission.auth;

import com.drarenor.service.permission.auth.param.DeductAuthorizationCountParam;
import com.google.gson.Gson;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Talks to the CAC, the authorization-count service.
 */
public class DWAuthorizationVerifier {

    /* CAC 扣減授權次數的路徑 */
    static final String DEDUCT_PATH = "/api/authorization/deduct";

    /* 應用 token 的 header */
    static final String HEADER_APP_TOKEN = "app-token";

    private final HttpClient httpClient = HttpClient.newHttpClient();

    /**
     * POSTs the param as JSON to cacHostUrl with the app token in a header.
     *
     * @return the CAC's answer, whatever its status
     */
    public String deductAuthorizationCount(String cacHostUrl, String appToken, DeductAuthorizationCountParam param) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(cacHostUrl + DEDUCT_PATH))
                .header("Content-Type", "application/json")
                .header(HEADER_APP_TOKEN, appToken)
                .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(param)))
                .build();
        return httpClient.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
