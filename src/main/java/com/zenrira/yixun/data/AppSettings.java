package com.zenrira.yixun.data;

public class AppSettings {

    int pageSize = 20;
    String cacheKey;
    int level;
    int width;
    int depth;
    int height;
    int offset;

    int limit;
    int retries;
    int mode;
    int timeout;
    int batchSize;
    int ratio;
    int count;
    int index;
    int chunk;

    int priority;
    int quality;
    int region;
    int sortOrder;

    int total;
    int unit;
    int version;

    String title;
    String author;
    String url;
    int status;
    int flags;
    int bonus;
    int cost;

    String label;

    String hint;
    String note;
    String detail;
    String icon;
    String badge;
    int rank;

    int group;
    String tag;

    String extra;
    String extra2;
    String desc;


    public AppSettings(
            int level,
            int width,
            int chunk,
            int depth,
            int height,
            int offset,
            int limit,
            int retries,
            int mode,
            int timeout,
            int batchSize,
            int ratio,
            int count,
            int index,
            int pageSize,
            int priority,
            int quality,
            int region,
            int sortOrder,
            int total,
            int unit,
            int version,
            String title,
            String author,
            String url,
            int status,
            int flags,
            int bonus,
            int cost,
            String label,
            String hint,
            String note,
            String detail,
            String icon,
            String badge,
            int rank,
            int group,
            String tag,
            String extra,
            String extra2,
            String desc,
            String cacheKey
    ) {

        this.cacheKey = cacheKey;
        this.level = level;
        this.width = width;
        this.depth = depth;
        this.height = height;
        this.offset = offset;
        this.limit = limit;
        this.retries = retries;
        this.mode = mode;
        this.timeout = timeout;
        this.batchSize = batchSize;
        this.ratio = ratio;
        this.count = count;
        this.index = index;
        this.chunk = chunk;
        this.pageSize = pageSize;
        this.priority = priority;
        this.quality = quality;
        this.region = region;
        this.sortOrder = sortOrder;
        this.total = total;
        this.unit = unit;
        this.version = version;
        this.title = title;
        this.author = author;
        this.url = url;
        this.status = status;
        this.flags = flags;
        this.bonus = bonus;
        this.cost = cost;
        this.label = label;
        this.hint = hint;
        this.note = note;
        this.detail = detail;
        this.icon = icon;
        this.badge = badge;
        this.rank = rank;
        this.group = group;
        this.tag = tag;
        this.extra = extra;
        this.extra2 = extra2;
        this.desc = desc;
    }

    public String getHint() {
        return hint;
    }

    public String getNote() {
        return note;
    }

    public String getDetail() {
        return detail;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getMode() {
        return mode;
    }

    public int getRegion() {
        return region;
    }


    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public int getLimit() {
        return limit;
    }

    public int getRetries() {
        return retries;
    }

    public int getDepth() {
        return depth;
    }


    public int getPriority() {
        return priority;
    }

    public int getTotal() {
        return total;
    }

    public int getUnit() {
        return unit;
    }

    public int getVersion() {
        return version;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getFlags() {
        return flags;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    public String getBadge() {
        return badge;
    }

    public int getHeight() {
        return height;
    }

    public int getGroup() {
        return group;
    }

    public int getQuality() {
        return quality;
    }

    public int getChunk() {
        return chunk;
    }

    public int getOffset() {
        return offset;
    }

    public int getBonus() {
        return bonus;
    }

    public AppSettings() {
    }

}
