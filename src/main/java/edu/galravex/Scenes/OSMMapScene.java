package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a grid of 256-pixel map tiles around a center tile and pans it by touch drag. Tiles are
 * cached under keys of the form "zoom/x/y", and the placeholder is cached under "placeholder".
 */
public class OSMMapScene extends InputAdapter implements Disposable {

    private static final String TILE_URL_TEMPLATE = "https://tile.openstreetmap.org/%d/%d/%d.png";
    public Viewport gamePort;
    private int centerTileX;
    private int centerTileY;
    private int zoomLevel;
    private float offsetX;
    private float offsetY;
    private float lastTouchX;
    private float lastTouchY;
    private Map<String, Texture> tileCache;
    // Keys of the tiles requested and not yet answered.
    private final Set<String> pendingTiles = ConcurrentHashMap.newKeySet();
    private int tileX;
    private int tileY;
    /**
     * The grid spans centre ±2 columns and ±3 rows, so 5 × 7 = 35 tiles are drawn and requested.
     */
    private int tileRangeX = 2; // Default value for horizontal tile range
    private int tileRangeY = 3;
    SpriteBatch batch;

    public OSMMapScene(SpriteBatch batch, int zoomLevel, int centerTileX, int centerTileY) {
        this.batch = batch;
        this.zoomLevel = zoomLevel;
        this.centerTileX = centerTileX;
        this.centerTileY = centerTileY;
        this.tileCache = new HashMap<>();
        loadTilesAround(centerTileX, centerTileY); // Load the initial set of tiles

    }


    public void draw() {
        Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        // Adjust tile range and position based on offset
        for (int x = -tileRangeX; x <= tileRangeX; x++) {
            for (int y = -tileRangeY; y <= tileRangeY; y++) {
                int tileX = centerTileX + x;
                int tileY = centerTileY + y;

                // Only draw tiles that are in view and apply the current offset
                String tileKey = zoomLevel + "/" + tileX + "/" + tileY;
                // This key must be built the same way as in loadTile and its response callback, or
                // loaded tiles are never found.
                if (tileCache.containsKey(tileKey)) {
                    Texture tile = tileCache.get(tileKey);
                    // Draw tile based on offset and touch dragging
                    batch.draw(tile, x * 256 - offsetX, y * 256 - offsetY, 256, 256);
                } else {
                    // Placeholder for unloaded tiles, created once and cached
                    Texture placeholder = tileCache.get("placeholder");
                    // The placeholder lives in the same map as the tiles, so dispose() frees it
                    // along with them.
                    if (placeholder == null) {
                        placeholder = createPlaceholderTexture();
                        tileCache.put("placeholder", placeholder);
                    }
                    // The tint only applies to the placeholder and is reset right after, so real
                    // tiles draw untinted.
                    batch.setColor(0.9f, 0.9f, 0.9f, 1);
                    batch.draw(placeholder,
                            x * 256 - offsetX, y * 256 - offsetY, 256, 256);
                    batch.setColor(1, 1, 1, 1); // Reset color
                }
            }
        }

        batch.end();

    }

    private Texture createPlaceholderTexture() {
        Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.8f, 0.8f, 0.8f, 1); // Light gray color
        pixmap.fill();
        Texture placeholder = new Texture(pixmap);
        pixmap.dispose();
        return placeholder;
    }

    private void loadTilesAround(int centerX, int centerY) {
        for (int x = -tileRangeX; x <= tileRangeX; x++) {
            for (int y = -tileRangeY; y <= tileRangeY; y++) {
                int tileX = centerX + x;
                int tileY = centerY + y;
                loadTile(zoomLevel, tileX, tileY); // Load each tile in range
            }
        }
    }


    /**
     * Only a 200 response is cached. Any other status, a failure or a cancel leaves the key
     * absent, so the placeholder shows and the next loadTilesAround requests the tile again.
     */
    private void loadTile(int zoom, int x, int y) {
        String url = String.format(TILE_URL_TEMPLATE, zoom, x, y);
        Gdx.app.log("OSMRenderer", "Requesting tile: " + url);
        String key = zoom + "/" + x + "/" + y;

        // Check if the tile is already in cache
        if (tileCache.containsKey(key)) {
            return; // Tile already loaded
        }
        if (!pendingTiles.add(key)) {
            return; // Tile already requested
        }

        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(url).build();

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    byte[] imageBytes = httpResponse.getResult();
                    // The response bytes are decoded as an image. The Pixmap is not kept, only the
                    // Texture built from it, on the render thread, which alone uses the cache.
                    Pixmap pixmap = new Pixmap(imageBytes, 0, imageBytes.length);
                    Gdx.app.postRunnable(() -> {
                        Texture tileTexture = new Texture(pixmap);
                        pixmap.dispose();
                        tileCache.put(key, tileTexture); // Cache the loaded tile
                        pendingTiles.remove(key);
                        Gdx.app.log("OSMRenderer", "Loading tile: " + zoom + "/" + x + "/" + y);
                    });

                } else {
                    pendingTiles.remove(key);
                }
            }

            @Override
            public void failed(Throwable t) {
                pendingTiles.remove(key);
                Gdx.app.error("OSMRenderer", "Failed to load tile: " + t.getMessage());
            }

            @Override
            public void cancelled() {
                pendingTiles.remove(key);
                Gdx.app.log("OSMRenderer", "Tile request cancelled.");
            }
        });
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        float deltaX = screenX - lastTouchX;
        float deltaY = screenY - lastTouchY;

        offsetX -= deltaX;
        // The signs differ because screen Y grows downward while batch Y grows upward.
        offsetY += deltaY;

        // Check if the tiles need to change based on the new offset
        if (offsetX > 256) {
            offsetX -= 256; // Reset offset when crossing a tile boundary
            centerTileX++; // Adjust center tile as needed
            loadTilesAround(centerTileX, centerTileY); // Load new tiles
        } else if (offsetX < -256) {
            offsetX += 256;
            centerTileX--; // Move to the left tile
            loadTilesAround(centerTileX, centerTileY); // Load new tiles
        }

        if (offsetY > 256) {
            offsetY -= 256;
            centerTileY++; // Move up
            loadTilesAround(centerTileX, centerTileY); // Load new tiles
        } else if (offsetY < -256) {
            offsetY += 256;
            centerTileY--; // Move down
            loadTilesAround(centerTileX, centerTileY); // Load new tiles
        }

        lastTouchX = screenX;
        lastTouchY = screenY;

        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Recording the press point makes the first drag delta relative to this touch and not to
        // where the previous drag ended.
        lastTouchX = screenX;
        lastTouchY = screenY;
        return true;
    }

    @Override
    public void dispose() {
        // Dispose of all cached tiles
        for (Texture tile : tileCache.values()) {
            tile.dispose();
        }
    }

}
