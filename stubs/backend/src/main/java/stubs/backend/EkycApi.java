/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the eKYC endpoints (UploadVelreFenKYCFragment, FragmentEkycAddressChange): the
 * document and business types (ekyc.json), the email address and its OTP, the GST check, the three
 * document uploads and the address update that follows a document check.
 *
 * Uploads are multipart. The app's EncryptRequestInterceptor reads the whole multipart body as
 * text, encrypts it and sends it as {"eData": ...} with a JSON content type, so the boundary header
 * is gone: the decrypted text (Call.text) starts with "--<boundary>", and the parts are split by
 * that line. File bytes that are not UTF-8 arrive altered, so a file is known by its part, name,
 * type and size, and only its text can be read.
 *
 * The document check of the re-upload endpoint (api/ekyc/upload-documents) reads the details
 * printed on the address proof's front side as "Name:", "Address:", "Area:", "City:", "State:" and
 * "Pincode:" lines of its text. Details that differ from the registered ones are reported field by
 * field with both addresses, and the user may then keep the registered address or take the
 * document's (update-and-retry); a document with no readable details is rejected.
 *
 * A GST number passes when it has the GSTIN form, its check character is right and it is in the
 * registry of ekyc.json. The user's eKYC is done (getUserInfo ifEkycDone) once an upload passed.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EkycApi {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern GSTIN = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$");
    private static final String GST_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Pattern DETAIL = Pattern.compile(
            "(?im)^[ \\t]*(name|address|area|city|state|pin ?code)[ \\t]*:[ \\t]*(.*?)[ \\t]*$");
    private static final List<String> FILE_PARTS = List.of("front_address", "back_address", "front_id", "back_id");

    /** One part of a multipart body: a field's text, or a file's name, type and content. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final String text;

        Part(String name, String fileName, String contentType, String text) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.text = text;
        }
    }

    /** A document the user uploaded, as kept in memory. */
    public static final class Document {
        public final String fileName;
        public final String contentType;
        public final int size;
        final String text;

        Document(Part part) {
            this.fileName = part.fileName;
            this.contentType = part.contentType;
            this.size = part.text.length();
            this.text = part.text;
        }
    }

    /** A user's eKYC as the server keeps it. */
    private static final class Kyc {
        String addressProof;
        String idProof;
        String gstNo;
        String businessType;
        String source;
        Map<String, Document> documents = new LinkedHashMap<>();
        /** The address read from the document while a check waits for update-and-retry. */
        JsonObject pendingDocumentAddress;
    }

    private final BackendServer server;
    private final Store store;
    private final Catalog catalog;
    private final JsonObject data = read("ekyc.json");
    private final Map<String, Kyc> kycs = new HashMap<>();

    EkycApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.catalog = server.catalog;
    }

    void register() {
        server.route("POST", "service/getDocumentList", this::getDocumentList);
        server.route("POST", "users/getBusinessType", this::getBusinessType);
        server.route("POST", "users/updateEmail", this::updateEmail);
        server.route("POST", "users/sendEmailOtp", this::sendEmailOtp);
        server.route("POST", "users/verifyEmailOtp", this::verifyEmailOtp);
        server.route("POST", "users/verifyGSTCode", this::verifyGstCode);
        server.route("POST", "users/uploadEKYCdocuments", call -> upload(call, false));
        server.route("POST", "api/ekyc/upload-documents", call -> upload(call, true));
        server.route("POST", "b2b/upload-ekyc-docs", this::uploadB2b);
        server.route("POST", "api/ekyc/update-and-retry", this::updateAndRetry);
    }

    // ---- for tests: the documents the server keeps ----

    /** The documents a user uploaded (part name -> document); empty when none were. */
    public Map<String, Document> documents(String userId) {
        synchronized (store) {
            Kyc kyc = kycs.get(userId);
            return kyc == null ? Map.of() : new LinkedHashMap<>(kyc.documents);
        }
    }

    // ---- types ----

    /** DocumentListModel: the accepted address proofs and ID proofs. */
    private JsonObject getDocumentList(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        return Json.ok("Document list fetched", Json.obj(
                "documentList", titles(data.getAsJsonArray("addressProofs")),
                "idProofList", titles(data.getAsJsonArray("idProofs"))));
    }

    /** BusinessTypeRes: the business types a commercial user picks from. */
    private JsonObject getBusinessType(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        return Json.ok("Business types fetched", Json.obj("businessTypes", titles(data.getAsJsonArray("businessTypes"))));
    }

    // ---- email ----

    /** {email} -> LoginResponse: the user's email becomes this one, not yet verified. */
    private JsonObject updateEmail(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String email = call.str("email");
        if (email == null || !EMAIL.matcher(email).matches()) return Json.fail(400, "Please enter a valid email address");
        for (User other : store.users()) {
            if (other != call.user && email.equalsIgnoreCase(other.email)) {
                return Json.fail(409, "This email address is used by another account");
            }
        }
        if (!email.equalsIgnoreCase(call.user.email)) {
            call.user.email = email;
            call.user.emailVerified = false;
        }
        return Json.ok("Email updated", null);
    }

    /** {email} -> LoginResponse: a 4-digit OTP is sent to the user's email (printed here). */
    private JsonObject sendEmailOtp(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String email = call.str("email");
        if (Json.isBlank(call.user.email)) return Json.fail(400, "Please add your email address first");
        if (email == null || !email.equalsIgnoreCase(call.user.email)) {
            return Json.fail(400, "This is not the email address on your account");
        }
        String otp = store.issueOtp(call.user.email);
        System.out.println("Email OTP for " + call.user.email + ": " + otp);
        return Json.ok("OTP sent to " + call.user.email, null);
    }

    /** {emailOtp} -> LoginResponse: the OTP last sent to the user's email. */
    private JsonObject verifyEmailOtp(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String otp = call.str("emailOtp");
        if (otp == null || !otp.matches("\\d{4}")) return Json.fail(400, "Please enter the 4-digit OTP");
        if (Json.isBlank(call.user.email)) return Json.fail(400, "Please add your email address first");
        switch (store.checkOtp(call.user.email, otp)) {
            case OK:
                call.user.emailVerified = true;
                return Json.ok("Email verified", null);
            case EXPIRED:
                return Json.fail(400, "The OTP has expired, please request a new one");
            case LOCKED:
                return Json.fail(400, "Too many wrong attempts, please request a new OTP");
            case NONE:
                return Json.fail(400, "No OTP is pending, please request one");
            default:
                return Json.fail(400, "Invalid OTP");
        }
    }

    // ---- GST ----

    /** {gstNo} -> AllBaseUrlResponse: status true for a registered GSTIN. */
    private JsonObject verifyGstCode(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String problem = gstProblem(call.str("gstNo"));
        return problem == null ? Json.ok("GST number verified", null) : Json.fail(400, problem);
    }

    /** Why a GST number does not pass, or null when it does. */
    private String gstProblem(String gstNo) {
        if (gstNo == null || !GSTIN.matcher(gstNo).matches()) return "GST number not valid";
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int product = GST_CHARS.indexOf(gstNo.charAt(i)) * (i % 2 == 0 ? 1 : 2);
            sum += product / 36 + product % 36;
        }
        if (gstNo.charAt(14) != GST_CHARS.charAt((36 - sum % 36) % 36)) return "GST number not valid";
        for (JsonElement e : data.getAsJsonArray("gstRegistry")) {
            if (gstNo.equals(Json.str(e.getAsJsonObject(), "gstin"))) return null;
        }
        return "GST number " + gstNo + " is not registered";
    }

    // ---- uploads ----

    /**
     * Multipart proofType_address, proofType_id, isInstallationAddress, front_address,
     * back_address, front_id, back_id (files, the backs optional), userId, gstNo, businessTypes ->
     * UploadDocumentModelResponse (users/uploadEKYCdocuments) or UploadTempEKycDocRes with the
     * document check (api/ekyc/upload-documents).
     */
    private JsonObject upload(BackendServer.Call call, boolean check) {
        if (call.user == null) return unauthorized();
        Map<String, Part> parts = parts(call.text);
        if (parts == null) return Json.fail(400, "The documents must be sent as a multipart form");
        String refused = refuse(call.user, parts, "proofType_address", "proofType_id");
        if (refused != null) return Json.fail(400, refused);
        for (String need : List.of("front_address", "front_id")) {
            if (!isFile(parts.get(need))) return Json.fail(400, "Please upload the " + need.replace("front_", "front of the ") + " proof");
        }
        String gstNo = field(parts, "gstNo");
        if (gstNo != null) {
            String problem = gstProblem(gstNo);
            if (problem != null) return Json.fail(400, problem);
        }
        // A listed type, or the text typed for "Others".
        String businessType = field(parts, "businessTypes");
        Kyc kyc = new Kyc();
        kyc.addressProof = field(parts, "proofType_address");
        kyc.idProof = field(parts, "proofType_id");
        kyc.gstNo = gstNo;
        kyc.businessType = businessType;
        for (String name : FILE_PARTS) {
            if (isFile(parts.get(name))) kyc.documents.put(name, new Document(parts.get(name)));
        }
        kycs.put(call.user.id, kyc);
        if (!check) {
            call.user.ekycDone = true;
            return Json.ok("Documents uploaded successfully", Json.obj("title", "eKYC submitted"));
        }
        return checkDocument(call.user, kyc);
    }

    /**
     * Multipart addressProofType, idProofType, source, front_address, back_address, front_id,
     * back_id (all four files), userId -> UploadDocumentModelResponse; for B2B accounts.
     */
    private JsonObject uploadB2b(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (!call.user.b2bUser) return Json.fail(403, "This upload is for business accounts");
        Map<String, Part> parts = parts(call.text);
        if (parts == null) return Json.fail(400, "The documents must be sent as a multipart form");
        String refused = refuse(call.user, parts, "addressProofType", "idProofType");
        if (refused != null) return Json.fail(400, refused);
        Kyc kyc = new Kyc();
        for (String name : FILE_PARTS) {
            if (!isFile(parts.get(name))) return Json.fail(400, "Please upload all four document images");
            kyc.documents.put(name, new Document(parts.get(name)));
        }
        kyc.addressProof = field(parts, "addressProofType");
        kyc.idProof = field(parts, "idProofType");
        kyc.source = field(parts, "source");
        kycs.put(call.user.id, kyc);
        call.user.ekycDone = true;
        call.user.b2bKycRequired = false;
        return Json.ok("Documents uploaded successfully", Json.obj("title", "eKYC submitted"));
    }

    /** The checks every upload makes: a plan, the account, eKYC not done, known proof types. */
    private String refuse(User user, Map<String, Part> parts, String addressPart, String idPart) {
        if (!user.paymentDone) return "Please subscribe to a plan before uploading your documents";
        String userId = field(parts, "userId");
        if (userId != null && !userId.equals(user.id)) return "These documents belong to another account";
        if (user.ekycDone) return "Your documents are already verified";
        if (!contains(data.getAsJsonArray("addressProofs"), field(parts, addressPart))) return "Please select a valid address proof";
        if (!contains(data.getAsJsonArray("idProofs"), field(parts, idPart))) return "Please select a valid ID proof";
        for (String name : FILE_PARTS) {
            Part p = parts.get(name);
            if (isFile(p) && p.text.length() > data.get("maxDocumentBytes").getAsInt()) {
                return "The " + name.replace('_', ' ') + " document is larger than 2 MB";
            }
        }
        return null;
    }

    /** The re-upload's document check: the address proof's details against the registered ones. */
    private JsonObject checkDocument(User user, Kyc kyc) {
        Map<String, String> read = new HashMap<>();
        Matcher m = DETAIL.matcher(kyc.documents.get("front_address").text);
        while (m.find()) {
            read.put(m.group(1).toLowerCase(Locale.ROOT).replace(" ", ""), m.group(2));
        }
        if (read.get("name") == null || read.get("pincode") == null) {
            kycs.remove(user.id);
            return Json.reply(422, "We could not read your address proof, please upload a clearer copy",
                    Json.obj("rejectionDetails", Json.obj("reason", "The details on the address proof could not be read"),
                            "dataDetails", new JsonArray(), "userAddress", null, "documentAddress", null));
        }
        JsonArray rows = new JsonArray();
        boolean nameOk = sameText(read.get("name"), user.name);
        boolean cityOk = sameText(read.get("city"), user.city);
        boolean pinOk = read.get("pincode").equals(user.pincode);
        rows.add(row("Name", read.get("name"), user.name, nameOk));
        rows.add(row("City", read.get("city"), user.city, cityOk));
        rows.add(row("Pincode", read.get("pincode"), user.pincode, pinOk));
        if (nameOk && cityOk && pinOk) {
            user.ekycDone = true;
            return Json.ok("Your documents are verified", Json.obj("dataDetails", rows));
        }
        kyc.pendingDocumentAddress = Json.obj(
                "name", read.get("name"), "address", read.get("address"), "area", read.get("area"),
                "city", read.get("city"), "state", read.get("state"), "pinCode", read.get("pincode"));
        return Json.reply(409, "The details on your document do not match your registered address",
                Json.obj("dataDetails", rows, "userAddress", registeredAddress(user), "documentAddress", kyc.pendingDocumentAddress));
    }

    /**
     * UpdateAndRetryReq {userId, oldDetails, newDetails, identicalCheck} -> LoginResponse, after a
     * document check that did not match: identicalCheck true keeps the registered address; false
     * takes the document's address with an area of its pincode and the address line typed.
     */
    private JsonObject updateAndRetry(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (call.body == null) return Json.fail(400, "Address details are missing");
        String userId = call.str("userId");
        if (userId != null && !userId.equals(call.user.id)) return Json.fail(403, "This request belongs to another account");
        Kyc kyc = kycs.get(call.user.id);
        if (kyc == null || kyc.pendingDocumentAddress == null) return Json.fail(404, "No document check is waiting for an address update");
        boolean keepRegistered = call.body.has("identicalCheck") && call.body.get("identicalCheck").isJsonPrimitive()
                && call.body.get("identicalCheck").getAsBoolean();
        if (keepRegistered) {
            JsonObject old = call.body.has("oldDetails") && call.body.get("oldDetails").isJsonObject() ? call.body.getAsJsonObject("oldDetails") : null;
            if (old == null || !call.user.pincode.equals(Json.str(old, "pinCode"))) {
                return Json.fail(400, "The registered address does not match your account");
            }
            kyc.pendingDocumentAddress = null;
            call.user.ekycDone = true;
            return Json.ok("Your registered address is kept; your documents are verified", null);
        }
        JsonObject next = call.body.has("newDetails") && call.body.get("newDetails").isJsonObject() ? call.body.getAsJsonObject("newDetails") : null;
        if (next == null) return Json.fail(400, "The new address is missing");
        String pincode = Json.str(next, "pinCode");
        if (pincode == null || !pincode.equals(Json.str(kyc.pendingDocumentAddress, "pinCode"))) {
            return Json.fail(400, "The new address must be the one on your document");
        }
        Catalog.Area picked = null;
        for (Catalog.Area a : catalog.areasFor(pincode)) {
            if (a.area().equals(Json.str(next, "area"))) picked = a;
        }
        if (picked == null) return Json.fail(400, "Please select an area of pincode " + pincode);
        String line = Json.str(next, "addressLine");
        call.user.pincode = pincode;
        call.user.area = picked.area();
        call.user.city = picked.city();
        call.user.cityId = picked.cityId();
        call.user.district = picked.district();
        call.user.state = picked.state();
        call.user.hubCode = picked.hubCode();
        call.user.house = Json.isBlank(line) ? Json.str(next, "address") : line;
        call.user.street = Json.isBlank(line) ? null : Json.str(next, "address");
        kyc.pendingDocumentAddress = null;
        call.user.ekycDone = true;
        return Json.ok("Your address is updated and your documents are verified", null);
    }

    // ---- helpers ----

    /**
     * The parts of a multipart text by name, or null when the text is not one. The first line is
     * "--" and the boundary; each part has its headers, an empty line and its content.
     */
    static Map<String, Part> parts(String text) {
        if (text == null || !text.startsWith("--")) return null;
        int eol = text.indexOf("\r\n");
        if (eol < 0) return null;
        String delimiter = "\r\n" + text.substring(0, eol);
        Map<String, Part> parts = new LinkedHashMap<>();
        int at = eol + 2;
        while (at < text.length()) {
            int end = text.indexOf(delimiter, at);
            if (end < 0) break;
            String chunk = text.substring(at, end);
            int split = chunk.indexOf("\r\n\r\n");
            if (split >= 0) {
                String name = null;
                String fileName = null;
                String type = null;
                for (String header : chunk.substring(0, split).split("\r\n")) {
                    String lower = header.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = param(header, "name");
                        fileName = param(header, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = header.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) parts.put(name, new Part(name, fileName, type, chunk.substring(split + 4)));
            }
            at = end + delimiter.length();
            if (text.startsWith("--", at)) break;
            at += 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static boolean isFile(Part p) {
        return p != null && p.fileName != null && !p.text.isEmpty();
    }

    /** A field's trimmed text; null when absent, blank or the text "null" (a null the app sent as text). */
    private static String field(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        if (p == null || p.fileName != null) return null;
        String v = p.text.trim();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    private static boolean contains(JsonArray list, String value) {
        if (value == null) return false;
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static JsonArray titles(JsonArray names) {
        JsonArray list = new JsonArray();
        int id = 1;
        for (JsonElement e : names) {
            list.add(Json.obj("id", id++, "title", e.getAsString()));
        }
        return list;
    }

    private static boolean sameText(String a, String b) {
        return a != null && b != null && a.replaceAll("\\s+", " ").trim().equalsIgnoreCase(b.replaceAll("\\s+", " ").trim());
    }

    private static JsonObject row(String field, String input, String registered, boolean valid) {
        return Json.obj("field", field, "input", input, "matched_text", registered, "score", valid ? 1.0 : 0.0,
                "is_valid", valid, "reason", valid ? "Matches your registered details" : "Differs from your registered details");
    }

    private static JsonObject registeredAddress(User u) {
        String address = u.house == null ? u.street : u.street == null ? u.house : u.house + ", " + u.street;
        return Json.obj("name", u.name, "address", address, "area", u.area, "city", u.city, "state", u.state, "pinCode", u.pincode);
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }

    private static JsonObject read(String name) {
        try (InputStream in = EkycApi.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file stubs/backend/" + name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/backend/" + name, e);
        }
    }
}
