/*
 * Collects map layers, each with a name and a level and carrying either a PDF string or image
 * bytes, and looks up images by name and level. Levels can be set as an array or as a
 * comma-separated string. If none are set, getLevels builds them once from the layers and caches
 * them, so layers added later are not reflected until levels is reset to null or to an empty
 * array.
 */
package com.ralrevex.westfield.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PropertyMap {

    private List<MapLayer> layers = new ArrayList<MapLayer>();
    private String[] levels;

    private int version;

    public void addMapLayer(MapLayer layer) {
        layers.add(layer);
    }

    public void addMapLayer(String name, String level, String pdf) {
        layers.add(new MapLayer(name, level, pdf));
    }

    public void addMapLayer(String name, String level, byte[] bytesImage) {
        layers.add(new MapLayer(name, level, bytesImage));
    }

    public MapLayer[] getMapLayers() {
        return layers.toArray(new MapLayer[0]);
    }

    /**
     * Compares name and level ignoring case, and the first matching layer wins. A match with no
     * image gets an empty array stored on that layer, so this never returns null. No match returns
     * a fresh empty array. The name and level arguments must not be null because methods are
     * called on them.
     */
    public byte[] getLayerImage(String name, String level) {
        for (MapLayer layer : layers) {
            if (name.equalsIgnoreCase(layer.getName()) && level.equalsIgnoreCase(layer.getLevel())) {
                if (layer.bytesImage == null) {
                    layer.bytesImage = new byte[0];
                }
                return layer.bytesImage;
            }
        }
        return new byte[0];
    }

    /**
     * Collects levels through a HashSet, so duplicates collapse and the order does not follow the
     * layers. For example, layers at "L1", "L2", "L1" give two levels in either order. The cached
     * array is returned itself, not a copy.
     */
    public String[] getLevels() {
        if (levels == null || levels.length < 1) {
            Set<String> setLevels = new HashSet<String>();

            for (int i = 0; i < layers.size(); i++) {
                if (setLevels.add(layers.get(i).getLevel())) {
                    Log.d("PROPERTY_MAP", "Add level: " + layers.get(i).getLevel() + " in Set");
                }
            }
            levels = new String[setLevels.size()];
            setLevels.toArray(levels);
        }

        return levels;
    }

    public void setLevels(String[] levels) {
        this.levels = levels;
    }

    public void setLevels(String levels) {
        // Splits on commas without trimming, so "G, 1" yields "G" and " 1". A null argument throws
        // NullPointerException.
        this.levels = levels.split(",");
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Each constructor fills only one payload. The PDF constructor leaves bytesImage null, and the
     * image constructor leaves pdf null.
     */
    public static class MapLayer {

        private String name;
        private String level;
        private String pdf;
        private byte[] bytesImage;

        public MapLayer(String name, String level, String pdf) {
            this.name = name;
            this.level = level;
            this.pdf = pdf;
        }

        public MapLayer(String name, String level, byte[] bytesImage) {
            this.name = name;
            this.level = level;

            this.bytesImage = bytesImage;
        }

        public String getPdf() {
            return pdf;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public byte[] getBytesImage() {
            return bytesImage;
        }

        public void setBytesImage(byte[] bytesImage) {
            this.bytesImage = bytesImage;
        }
    }

}
