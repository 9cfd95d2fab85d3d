// Stand-in for the images API behind api.example and images-api.example, which can't be had here.
// It lists the image files of DIR at each request, as the app expects them:
//   GET /ImagesApi/public/getimages/teen_age_fashion -> {"data":[{"id","image","date"},...]}
// where id is the file name without its extension, image the file's URL on this server and date
// its last-modified day (yyyy-MM-dd); GET /images/NAME serves the file.
// Run: java stubs/ImagesApi.java DIR PORT   (PORT 0 takes a free port; the port is printed)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;

public class ImagesApi {
    public static void main(String[] args) throws IOException {
        File dir = new File(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/ImagesApi/public/getimages/teen_age_fashion", exchange -> {
            File[] files = dir.listFiles(File::isFile);
            Arrays.sort(files);
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                int dot = name.lastIndexOf('.');
                json.append(i == 0 ? "" : ",")
                        .append("{\"id\":\"").append(dot < 0 ? name : name.substring(0, dot))
                        .append("\",\"image\":\"http://").append(exchange.getRequestHeaders().getFirst("Host"))
                        .append("/images/").append(name)
                        .append("\",\"date\":\"").append(Instant.ofEpochMilli(files[i].lastModified())
                                .atZone(ZoneId.systemDefault()).toLocalDate())
                        .append("\"}");
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath().substring("/images/".length()));
            if (file.isFile() && dir.equals(file.getParentFile())) {
                send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("ImagesApi listening on port " + server.getAddress().getPort());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
