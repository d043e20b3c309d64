/*
 * Static helpers for the program's HTTP traffic, built on the MIDP HttpConnection API. post sends
 * a urlencoded form body and returns the response text. uploadPhoto builds a multipart/form-data
 * request by hand from a Place, holding optional file data plus title, comment, type, lat and lon
 * fields. It sends that request to a fixed upload address that carries sessionId as its PHPSESSID
 * query parameter. Both methods wrap any failure in a plain Exception that keeps only the
 * original's toString text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpHelper {

    /**
     * Shared by all callers; only uploadPhoto reads it, adding it to the upload URL, and nothing
     * here assigns it.
     */
    public static String sessionId;

    /**
     * POST to the specified URL with data string.
     *
     * @param req url string: "name=value1&name=value2..."
     * @param url target address
     * @return response
     */
    public static String post(String req, String url) throws Exception {
        HttpConnection conn = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;
        StringBuffer sb = new StringBuffer();
        try {
            conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

            /* POST request */
            conn.setRequestMethod(HttpConnection.POST);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            /* Send data */
            dos = conn.openDataOutputStream();
            // The body is sent exactly as given, using the platform default encoding, so the
            // caller must URL-encode names and values beforehand.
            byte[] b = req.getBytes();
            for (int i = 0; i < b.length; i++) {
                dos.writeByte(b[i]);
            }

            /* Get content */
            int chunk = 0;

            dis = new DataInputStream(conn.openInputStream());
            // Each response byte becomes one char with no charset decoding, so multibyte UTF-8
            // text comes back as several separate chars.
            while ((chunk = dis.read()) != -1) {
                sb.append((char) chunk);
            }

        } catch (Exception e) {
            // The original exception type is lost; callers see only its toString text.
            throw new Exception(e.toString());
        } finally {
            // If a close fails, its exception replaces any exception already on its way out of the
            // try block.
            try {
                if (conn != null) {
                    conn.close();
                }
                if (dis != null) {
                    dis.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new Exception(e.toString());
            }
        }
        System.out.println(sb.toString());
        return sb.toString();
    }

    /**
     * Upload a photo or video with its title, comment, type and position
     * as a multipart form to the server.
     *
     * @param place file data, its extension and the form fields
     */
    public static void uploadPhoto(Place place) throws Exception {
        InputStream is = null;
        OutputStream os = null;
        HttpConnection conn = null;

        // The same boundary appears in the Content-Type header and in every part delimiter, so it
        // must not occur anywhere in the file data or field values.
        String boundary = "---------------------------4664151417711";
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        StringBuffer message = new StringBuffer();

        String url = "http://www.uploads.example/mobileservice/mobileuploadfile.php?PHPSESSID=" + sessionId;
        try {
            System.out.println("url:" + url);
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod(HttpConnection.POST);

            String fileName = null;
            byte[] buffer = place.imageData;
            String contentType = "";

            // file name and mime type from the extension
            if (place.note.equalsIgnoreCase("JPG") || place.note.equalsIgnoreCase("JPEG")) {
                fileName = "image.jpg";
                contentType = "image/jpeg";
            } else if (place.note.equalsIgnoreCase("PNG")) {
                fileName = "image.png";
                contentType = "image/png";
            } else if (place.note.equalsIgnoreCase("GIF")) {
                fileName = "image.gif";
                contentType = "image/gif";
            } else if (place.note.equalsIgnoreCase("3gp")) {
                fileName = "video.3gp";
                contentType = "video/3gpp";
            } else if (place.note.equalsIgnoreCase("mp4")) {
                fileName = "video.mp4";
                contentType = "video/mp4";
            } else {
                // For any other extension the file part is skipped entirely at the write step, but
                // the text fields are still sent.
                fileName = "";
            }

            //file headers
            message = new StringBuffer();
            message.append(twoHyphens + boundary + lineEnd);
            // Part header for the file, then a blank line after the Content-Type; the raw bytes
            // follow directly after it.
            message.append("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + fileName + "\"" + lineEnd);
            message.append("Content-Type: " + contentType + lineEnd);
            message.append(lineEnd);

            String fileHeaders = message.toString();

            //close lineEnd
            message = new StringBuffer();
            // The closing delimiter "--boundary--" ends the body, and the CRLF before it ends the
            // last field's value.
            message.append(lineEnd + twoHyphens + boundary + twoHyphens + lineEnd);

            String fileEnd = message.toString();

            //TITLE field
            message = new StringBuffer();
            // Each field opens with the CRLF that ends the previous part's content, then its
            // delimiter, so the file bytes or previous value never run into the boundary.
            message.append(lineEnd + twoHyphens + boundary + lineEnd);
            message.append("content-disposition: form-data; name=\"title\"" + lineEnd);
            message.append(lineEnd);
            message.append(place.label);
            String fileTitle = message.toString();

            //COMMENT field
            message = new StringBuffer();
            message.append(lineEnd + twoHyphens + boundary + lineEnd);
            message.append("content-disposition: form-data; name=\"comment\"" + lineEnd);
            message.append(lineEnd);
            message.append(place.address);
            String fileComment = message.toString();

            //TYPE field
            message = new StringBuffer();
            message.append(lineEnd + twoHyphens + boundary + lineEnd);
            message.append("content-disposition: form-data; name=\"type\"" + lineEnd);
            message.append(lineEnd);
            // Place.index is sent as the "type" field, written in decimal.
            message.append(String.valueOf(place.index));
            String fileType = message.toString();

            //lat field
            message = new StringBuffer();
            message.append(lineEnd + twoHyphens + boundary + lineEnd);
            message.append("content-disposition: form-data; name=\"lat\"" + lineEnd);
            message.append(lineEnd);
            message.append(String.valueOf(place.latitude));
            String fileLat = message.toString();

            //lon field
            message = new StringBuffer();
            message.append(lineEnd + twoHyphens + boundary + lineEnd);
            message.append("content-disposition: form-data; name=\"lon\"" + lineEnd);
            message.append(lineEnd);
            message.append(String.valueOf(place.longitude));
            String fileLon = message.toString();


            //set POST enctype
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            os = conn.openOutputStream();
            System.out.println("open os");

            if (!fileName.equals("")) {

                //write fileHeaders
                System.out.println(fileHeaders);
                os.write(fileHeaders.getBytes());

                //upload file 1kb at a time
                int pos = 0;
                // Writes in blocks of at most 1024 bytes: 2500 bytes go out as 1024, 1024 and then
                // 452, leaving pos at 2500. Empty data results in a single write of zero bytes.
                int count = 1024;
                do {
                    System.out.println("write:" + pos);
                    if (pos + count > buffer.length) {
                        count = buffer.length - pos;
                    }
                    os.write(buffer, pos, count);
                    pos += count;
                } while (pos < buffer.length);

                System.out.println("written:" + pos);
            }

            //write fields TITLE, COMMENT, TYPE, LAT, LON, each opened by its boundary, then close
            os.write(fileTitle.getBytes());

            os.write(fileComment.getBytes());

            os.write(fileType.getBytes());

            os.write(fileLat.getBytes());

            os.write(fileLon.getBytes());
            os.write(fileEnd.getBytes());

            os.flush();
            System.out.println("open is");
            is = conn.openInputStream();

            //read response
            int read = 0;
            byte[] br = new byte[512];
            // The reply is read in 512-byte chunks and printed only; the method returns nothing of
            // it, and the loop stops on -1 or 0.
            do {
                System.out.println("READ");
                read = is.read(br);
                if (read > 0) {
                    String xml = new String(br, 0, read);
                    System.out.println(xml);
                }

            } while (read > 0);
            System.out.println("DONE");
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.toString());
        } finally {
            System.out.println("Close connection");
            // Each close has its own try, but a failure rethrows at once and skips the closes
            // after it.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                throw new Exception(e.toString());
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                throw new Exception(e.toString());
            }
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                throw new Exception(e.toString());
            }
        }


    }
}
