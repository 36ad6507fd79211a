package com.mivalio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend and its reverse-geocoding service: a small HTTP server on
 * loopback (the server_url and geocode_url settings) that keeps users, storefronts, catalogues,
 * places, the configuration and a second language's strings in memory and answers what the app
 * calls. Tests and the start command run it in-process and may change its data.
 */
public class BackendServer {
    public static final int PORT = 8089;
    public final JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
    /** The parameters of the last request on each path. */
    public final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final HttpServer server;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        lastRequests.put(path, params);
        JsonObject reply;
        synchronized (this) {
            reply = answer(path, params);
        }
        int status = reply.has("status") ? reply.get("status").getAsInt() : 200;
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        JsonObject user = find("users", "accessToken", params.getOrDefault("access_token", ""));
        switch (path) {
            case "/get_app_configuration":
                if (!params.getOrDefault("access_token", "").isEmpty() && user == null) return error(401, "Session expired, please sign in again");
                return ok(userData(user, params.get("language")));
            case "/customer_login":
                if (params.getOrDefault("email", "").isEmpty() || params.getOrDefault("password", "").isEmpty()) return error(400, "Email and password are required");
                user = find("users", "email", params.get("email"));
                if (user == null) return error(404, "No account for this email");
                if (!user.get("password").getAsString().equals(params.get("password"))) return error(401, "Incorrect password");
                return ok(userData(user, params.get("language")));
            case "/get_marketplace_storefronts":
                return ok(nearby("storefronts", params.get("latitude"), params.get("longitude"), data.get("storefrontRadiusKm").getAsDouble()));
            case "/get_app_catalogue":
                JsonElement catalogue = data.getAsJsonObject("catalogues").get(params.get("user_id"));
                return catalogue == null ? error(404, "Storefront not found") : ok(catalogue);
            case "/get_payment_methods":
                return user == null ? error(401, "Session expired, please sign in again") : ok(user.get("paymentMethods"));
            case "/customer_delete":
                if (user == null) return error(401, "Session expired, please sign in again");
                boolean allowed = "1".equals(params.get("is_social_login")) ? user.get("isSocialLogin").getAsInt() == 1
                        : user.get("password").getAsString().equals(params.get("password"));
                if (!allowed) return error(401, "Incorrect password");
                data.getAsJsonArray("users").remove(user);
                return ok(new JsonObject());
            case "/geocode":
                String[] latLng = params.getOrDefault("latlng", "0,0").split(",");
                JsonArray results = new JsonArray();
                for (JsonElement place : nearby("places", latLng[0], latLng[1], data.get("placeRadiusKm").getAsDouble())) {
                    JsonObject result = new JsonObject();
                    result.add("formatted_address", place.getAsJsonObject().get("address"));
                    results.add(result);
                }
                JsonObject geocode = new JsonObject();
                geocode.add("results", results);
                return geocode;
            default:
                return error(404, "Not found");
        }
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The configuration for this user (a guest when null) in this language. */
    private JsonObject userData(JsonObject user, String language) {
        JsonObject userData = new JsonObject();
        userData.add("storeName", data.get("storeName"));
        JsonObject vendorDetails = user == null ? new JsonObject() : user.deepCopy();
        vendorDetails.remove("password");
        vendorDetails.remove("paymentMethods");
        userData.add("vendorDetails", vendorDetails);
        JsonObject referral = new JsonObject();
        referral.addProperty("status", user == null ? 0 : user.get("referral").getAsInt());
        userData.add("referral", referral);
        JsonObject configuration = data.getAsJsonObject("configuration").deepCopy();
        configuration.add("languageStrings", data.getAsJsonObject("strings").get(language));
        userData.add("appConfiguration", configuration);
        userData.add("formSettings", data.get("formSettings"));
        userData.add("terminology", data.get("terminology"));
        return userData;
    }

    /** Those within the radius of the position, nearest first. */
    private JsonArray nearby(String list, String latitude, String longitude, double radiusKm) {
        double lat = Double.parseDouble(latitude), lng = Double.parseDouble(longitude);
        List<JsonElement> near = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (distanceKm(lat, lng, element.getAsJsonObject()) <= radiusKm) near.add(element);
        }
        near.sort(Comparator.comparingDouble(element -> distanceKm(lat, lng, element.getAsJsonObject())));
        JsonArray result = new JsonArray();
        near.forEach(result::add);
        return result;
    }

    private static double distanceKm(double latitude, double longitude, JsonObject place) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(place.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(place.get("longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "Successful");
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static final String DATA = """
            {
              "storeName": "Mivalio Market",
              "storefrontRadiusKm": 20,
              "placeRadiusKm": 2,
              "users": [
                {"email": "ana@example.com", "password": "rosemary7", "accessToken": "token-ana", "firstName": "Ana",
                 "lastName": "Duarte", "vendorImage": "", "vendorId": 11, "marketplaceUserId": 101, "isSocialLogin": 0,
                 "isRewardActive": false, "referral": 1,
                 "paymentMethods": [{"value": 2, "enabled": 1, "type": "card"}, {"value": 8, "enabled": 1, "type": "cash"}]},
                {"email": "rui@example.com", "password": "sardinha5", "accessToken": "token-rui", "firstName": "Rui",
                 "lastName": "Costa", "vendorImage": "", "vendorId": 12, "marketplaceUserId": 102, "isSocialLogin": 1,
                 "isRewardActive": true, "referral": 0, "paymentMethods": [{"value": 8, "enabled": 1, "type": "cash"}]}
              ],
              "storefronts": [
                {"storefrontUserId": 501, "storeName": "Alfama Greengrocer", "logo": "", "latitude": "38.7115", "longitude": "-9.1300",
                 "isMenuEnabled": true, "scheduledTask": 1, "isStorefrontOpened": 1, "merchantMinimumOrder": 10.0},
                {"storefrontUserId": 502, "storeName": "Baixa Bakery", "logo": "", "latitude": "38.7100", "longitude": "-9.1380",
                 "isMenuEnabled": true, "scheduledTask": 1, "isStorefrontOpened": 0, "merchantMinimumOrder": 5.0},
                {"storefrontUserId": 503, "storeName": "Porto Fish Market", "logo": "", "latitude": "41.1496", "longitude": "-8.6110",
                 "isMenuEnabled": true, "scheduledTask": 0, "isStorefrontOpened": 1, "merchantMinimumOrder": 20.0}
              ],
              "catalogues": {
                "501": [{"userId": 501, "name": "Apples", "quantity": 0}, {"userId": 501, "name": "Pears", "quantity": 0}],
                "502": [{"userId": 502, "name": "Sourdough loaf", "quantity": 0}],
                "503": [{"userId": 503, "name": "Sardines", "quantity": 0}]
              },
              "places": [
                {"address": "Rua Augusta 20, Lisbon", "latitude": 38.7107, "longitude": -9.1366},
                {"address": "Largo do Chafariz de Dentro 1, Lisbon", "latitude": 38.7114, "longitude": -9.1297}
              ],
              "configuration": {
                "isLandingPageEnable": 0, "popupEnabled": false, "popupText": "Free delivery this week",
                "isProductLineType": 0, "enabledMarketplaceStorefront": [501, 502, 503], "isCustomOrderActive": 0,
                "isGiftCardActivated": 1, "isDynamicPagesActive": 1, "dynamicPagesDetails": [{"title": "About us"}],
                "isCustomerSubscriptionEnabled": 1, "isMenuEnabled": 1, "facebookLogin": 0, "googleLogin": 0,
                "instagramLogin": 0, "otpLogin": 0, "isLoyaltyEnable": 1, "isRewardsActive": 0, "isFuguChatEnabled": 1,
                "languages": [{"languageCode": "en", "languageName": "English"}, {"languageCode": "pt", "languageName": "Português"}]
              },
              "formSettings": {
                "selfPickup": 0, "homeDelivery": 1, "displayMerchantDetailsPage": 1, "userId": 77, "toggleView": 0,
                "paymentMethods": [{"value": 8, "enabled": 1, "type": "cash"}, {"value": 32, "enabled": 1, "type": "wallet"}]
              },
              "terminology": {
                "payment": "payment methods", "referral": "refer and earn", "notifications": "notifications",
                "address": "addresses", "wallet": "Wallet", "giftCard": "Gift card", "loyaltyPoints": "Loyalty points",
                "rewards": "Rewards", "announcements": "Announcements", "dynamicPages": "More", "order": "order", "orders": "orders"
              },
              "strings": {
                "pt": {"home": "Início", "search": "Procurar", "my_profile": "Perfil", "view_profile": "Ver perfil",
                       "guest_user": "Convidado", "account_label": "Conta", "delete_account": "Apagar conta",
                       "choose_language": "Escolher idioma", "profile": "Perfil"}
              }
            }
            """;
}
