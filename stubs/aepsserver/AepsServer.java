/*
 * Serves eKYC OTP requests at /aeps/getIciciekycOtp on the loopback address. ekycOtp parses the
 * JSON body and checks bcid, mobile, Aadhaar and PAN formats in that order, reporting the first
 * failure with statuscode 001. A valid request gets a counter-based primarykeyid and a random
 * six-digit OTP, is stored in sessions under a name-based UUID from id, Aadhaar and mobile, and
 * the OTP is printed.
 */
package aepsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the AEPS server, which can't be had here: a small working replacement on this
 * machine's loopback that answers the library's eKYC OTP request, POST {base}getIciciekycOtp with
 * base http://127.0.0.1:PORT/aeps/. It checks the request, opens an OTP session for a good one and
 * prints the OTP that a real server would send by SMS.
 */
public class AepsServer {

    private final HttpServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();
    /** The open OTP sessions by encodefptxnid: the request, its primarykeyid and its OTP. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public AepsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/aeps/getIciciekycOtp", this::ekycOtp);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/aeps/";
    }

    public JsonObject session(String encodefptxnid) {
        return sessions.get(encodefptxnid);
    }

    public void stop() {
        server.stop(0);
    }

    private void ekycOtp(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (JsonParseException e) {
            request = null;
        }
        if (request == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String mobile = field(request, "mobilenumber"), aadhaar = field(request, "aadharnumber");
        String refusal = !field(request, "bcid").matches("[A-Za-z0-9]+") ? "Invalid BC id"
                : !mobile.matches("[0-9]{10}") ? "Invalid mobile number"
                : !aadhaar.matches("[0-9]{12}") ? "Invalid Aadhaar number"
                : !field(request, "pannumber").matches("[A-Z]{5}[0-9]{4}[A-Z]") ? "Invalid PAN number" : null;
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        if (refusal == null) {
            String id = String.valueOf(nextId.getAndIncrement());
            String txnId = UUID.nameUUIDFromBytes((id + ":" + aadhaar + ":" + mobile).getBytes(StandardCharsets.UTF_8)).toString();
            String otp = String.format("%06d", random.nextInt(1000000));
            request.addProperty("primarykeyid", id);
            request.addProperty("otp", otp);
            sessions.put(txnId, request);
            System.out.println("eKYC OTP " + otp + " for mobile " + mobile + ", session " + id);
            JsonObject item = new JsonObject();
            item.addProperty("primarykeyid", id);
            item.addProperty("encodefptxnid", txnId);
            data.add(item);
            answer.addProperty("statuscode", "000");
            answer.addProperty("message", "OTP sent to the customer's mobile number");
        } else {
            answer.addProperty("statuscode", "001");
            answer.addProperty("message", refusal);
        }
        answer.add("data", data);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    public static void main(String[] args) throws IOException {
        AepsServer server = new AepsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AEPS stand-in at " + server.baseUrl());
    }
}
