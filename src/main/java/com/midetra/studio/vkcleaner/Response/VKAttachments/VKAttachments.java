/*
 * Sorts a list of parsed attachments into four per-kind lists once, in the constructor, and then
 * answers which kinds are present. The lists are filled only by parseAttachments and keep the
 * input order; the getters hand out these same lists, so a caller that edits one also changes what
 * the has methods and availableCount report.
 */
package com.midetra.studio.vkcleaner.Response.VKAttachments;

import java.util.ArrayList;
import java.util.List;

public class VKAttachments {
    private final List<Object> photoAttachments = new ArrayList<>();
    private final List<Object> videoAttachments = new ArrayList<>();
    private final List<Object> audioAttachments = new ArrayList<>();
    private final List<Object> documentAttachments = new ArrayList<>();

    public VKAttachments(List<VKAttachment> attachments) {
        parseAttachments(attachments);
    }

    private void parseAttachments(List<VKAttachment> attachments) {
        // An attachment with more than one non-null field is added to every matching list; the
        // input list itself must not be null.
        for(VKAttachment attachment: attachments) {
            if(attachment.hasAudio()) audioAttachments.add(attachment.audio);
            if(attachment.hasVideo()) videoAttachments.add(attachment.video);
            if(attachment.hasPhoto()) photoAttachments.add(attachment.photo);
            if(attachment.hasDocument()) documentAttachments.add(attachment.document);
        }
    }

    public List<Object> getAudioAttachments() { return audioAttachments; }

    public List<Object> getDocumentAttachments() { return documentAttachments; }

    public List<Object> getPhotoAttachments() { return photoAttachments; }

    public List<Object> getVideoAttachments() { return videoAttachments; }

    public boolean hasAudios() { return audioAttachments.size() > 0; }

    public boolean hasVideos() { return videoAttachments.size() > 0; }

    public boolean hasPhotos() { return photoAttachments.size() > 0; }

    public boolean hasDocuments() { return documentAttachments.size() > 0; }

    /**
     * Counts kinds, not items: two photos and one document give 2, so the result is always between
     * 0 and 4.
     */
    public int availableCount() {
        int count = 0;
        if(hasPhotos()) count++;
        if(hasDocuments()) count++;
        if(hasVideos()) count++;
        if(hasAudios()) count++;

        return count;
    }
}
