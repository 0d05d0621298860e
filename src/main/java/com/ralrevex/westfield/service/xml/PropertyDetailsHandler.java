/*
 * Builds a PropertyDetails model from one property's XML: categories, directory items, dynamic
 * pages and their content elements, the feedback form and metadata. Start tags are handled one at
 * a time from their attributes. Each dynamic element is described by a generic DynContent row
 * (type, page, display order) and a typed row (DynButton, DynImages and so on) that share a UUID.
 * The elements map merges the two rows, whichever comes first. Only in endDocument are the merged
 * elements sorted and attached to their pages, and the feedback stored.
 * XmlParser.processPropertyDetails turns any exception thrown here into a null result.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.Category;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.Feedback;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.dyncontent.DynamicButton;
import com.ralrevex.westfield.model.dyncontent.DynamicElement;
import com.ralrevex.westfield.model.dyncontent.DynamicImage;
import com.ralrevex.westfield.model.dyncontent.DynamicPage;
import com.ralrevex.westfield.model.dyncontent.DynamicParagraph;
import com.ralrevex.westfield.model.dyncontent.DynamicPhoneNumber;
import com.ralrevex.westfield.model.dyncontent.DynamicWebLink;
import com.ralrevex.westfield.utils.ColorUtils;
import com.ralrevex.westfield.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PropertyDetailsHandler extends DefaultHandler {

    /**
     * The caller's model, filled in place while parsing.
     */
    private PropertyDetails obj;
    /**
     * Text received since the most recent start tag; startElement clears it.
     */
    private StringBuffer curTagChars;
    /**
     * Dynamic elements keyed by UUID, so that the DynContent row and the typed row for one UUID
     * update the same object. A repeated UUID updates the existing entry rather than adding a
     * second one.
     */
    private Map<String, DynamicElement> elements;
    /**
     * A single Feedback filled across Form and FormsContent rows. endDocument attaches it even
     * when no Form was present.
     */
    private Feedback feedback;

    public PropertyDetailsHandler(PropertyDetails res) {
        obj = res;
        curTagChars = new StringBuffer();
        elements = new HashMap<String, DynamicElement>();
        feedback = new Feedback();
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        // Drops text left from the previous element, so each element starts with an empty buffer.
        curTagChars.setLength(0);

        if (name.equalsIgnoreCase("Category")) {
            Category category = new Category();

            category.setName(StringUtils.unescapeHtml(attrs
                    .getValue("Name")));
            // The comma list becomes separate ids: "4,9" gives "4" and "9". An empty value gives
            // one empty id, and a missing attribute throws.
            category.addDirectoryItemIds(attrs.getValue(
                    "DirectoryItemIDs").split(","));
            obj.addCategory(category);
        } else if (name.equalsIgnoreCase("DirectoryItem")) {
            DirectoryItem directoryItem = new DirectoryItem();

            directoryItem.setId(attrs.getValue("DirectoryItemID"));
            directoryItem.setLevel(attrs.getValue("Level"));
            directoryItem.setLogoUrl(attrs.getValue("Logo"));
            // Both map coordinates must be present and numeric, for example "12.5" becomes 12.5;
            // otherwise the parse fails.
            directoryItem.setMapLocationX(Double.valueOf(attrs.getValue("MapLocationX")));
            directoryItem.setMapLocationY(Double.valueOf(attrs.getValue("MapLocationY")));
            directoryItem.setName(attrs.getValue("Name"));
            directoryItem.setAccountId(attrs.getValue("GoogleAccountID"));
            obj.addDirectoryItem(directoryItem);
        } else if (name.equalsIgnoreCase("Dynpage")) {
            DynamicPage page = new DynamicPage();
            page.setPuuid(attrs.getValue("UUID"));
            page.setPageTitle(StringUtils.unescapeHtml(attrs.getValue("Page_Title")));
            page.setPageLayout(attrs.getValue("Page_Layout"));
            page.setButtonLayout(attrs.getValue("Button_Layout"));
            // IsLobby counts as true only when it is exactly "1". A missing value throws.
            page.setLobby(attrs.getValue("IsLobby").equals("1"));
            page.setBackgroundColor(ColorUtils.getColorArray(attrs.getValue("Background_Color")));
            obj.addDynamicPage(page);
        } else if (name.equalsIgnoreCase("DynContent")) {
            // A typed row read earlier may already have created this element, in which case it is
            // reused.
            DynamicElement element = elements.get(attrs.getValue("UUID"));
            if (null == element) {
                String type = attrs.getValue("ContentType");
                // ContentType picks the subclass, compared without regard to case. A missing
                // ContentType throws.
                if (type.equalsIgnoreCase("Button")) {
                    element = new DynamicButton();
                } else if (type.equalsIgnoreCase("Image")) {
                    element = new DynamicImage();
                } else if (type.equalsIgnoreCase("Paragraph")) {
                    element = new DynamicParagraph();
                } else if (type.equalsIgnoreCase("PhoneNumber")) {
                    element = new DynamicPhoneNumber();
                } else if (type.equalsIgnoreCase("WebLink")) {
                    element = new DynamicWebLink();
                }

                if (null == element) {
                    // For an unknown type nothing is stored. A later typed row with that UUID then
                    // creates its own entry, which gets no page UUID from here and so matches no
                    // page.
                    return; /* Unknown control */
                }
                elements.put(attrs.getValue("UUID"), element);
            }
            // These run for new and existing elements alike. DisplayOrder must be an integer
            // string, or the parse fails.
            element.setUuid(attrs.getValue("UUID"));
            element.setPageUuid(attrs.getValue("PageUUID"));
            element.setDisplayOrder(Integer.valueOf(attrs.getValue("DisplayOrder")));
        } else if (name.equalsIgnoreCase("DynButton")) {
            // If DynContent already stored this UUID as another type, the cast throws
            // ClassCastException and the parse fails. The same holds for the other typed rows
            // below.
            DynamicButton button = (DynamicButton) elements.get(attrs.getValue("UUID"));
            if (null == button) {
                button = new DynamicButton();
                elements.put(attrs.getValue("UUID"), button);
            }

            button.setUuid(attrs.getValue("UUID"));
            button.setDisplayText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            button.setImageUrl(attrs.getValue("ImageURL"));
            button.setLinkUUID(attrs.getValue("LinkUUID"));
            button.setType(Integer.valueOf(attrs.getValue("Type")));
            button.setArg1(attrs.getValue("AuxID1"));
            button.setArg2(attrs.getValue("AuxID2"));
        } else if (name.equalsIgnoreCase("DynImages")) {
            DynamicImage image = (DynamicImage) elements.get(attrs.getValue("UUID"));
            if (null == image) {
                image = new DynamicImage();
                // An image row without a UUID is skipped entirely and never stored.
                if (null == attrs.getValue("UUID")) {
                    return;
                }

                elements.put(attrs.getValue("UUID"), image);
            }

            image.setUuid(attrs.getValue("UUID"));
            image.setDisplayText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            image.setWidth(Integer.valueOf(attrs.getValue("Width")));
            image.setHeight(Integer.valueOf(attrs.getValue("Height")));
            image.setImageUrl(attrs.getValue("ImageURL"));
        } else if (name.equalsIgnoreCase("DynParagraph")) {
            DynamicParagraph paragraph = (DynamicParagraph) elements.get(attrs.getValue("UUID"));
            if (null == paragraph) {
                paragraph = new DynamicParagraph();
                elements.put(attrs.getValue("UUID"), paragraph);
            }
            paragraph.setUuid(attrs.getValue("UUID"));
            paragraph.setText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
        } else if (name.equalsIgnoreCase("DynPhoneNumber")) {
            DynamicPhoneNumber phoneNumber = (DynamicPhoneNumber) elements.get(attrs.getValue("UUID"));
            if (null == phoneNumber) {
                phoneNumber = new DynamicPhoneNumber();
                elements.put(attrs.getValue("UUID"), phoneNumber);
            }

            phoneNumber.setUuid(attrs.getValue("UUID"));
            phoneNumber.setText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            phoneNumber.setImageUrl(attrs.getValue("ImageURL"));
            phoneNumber.setPhoneNumber(attrs.getValue("PhoneNumber"));
        } else if (name.equalsIgnoreCase("DynWebLink")) {
            DynamicWebLink webLink = (DynamicWebLink) elements.get(attrs.getValue("UUID"));
            if (null == webLink) {
                webLink = new DynamicWebLink();
                elements.put(attrs.getValue("UUID"), webLink);
            }

            webLink.setUuid(attrs.getValue("UUID"));
            webLink.setText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            webLink.setImageUrl(attrs.getValue("ImageURL"));
            webLink.setUrl(attrs.getValue("URL"));
        } else if (name.equalsIgnoreCase("Metadata")) {
            obj.setPropertyName(attrs.getValue("PropertyName"));
            obj.setPropertyUuid(attrs.getValue("PropertyUUID"));
            // A missing or non-numeric Version throws and ends the parse.
            obj.setVersion(Integer.parseInt(attrs.getValue("Version")));
        } else if (name.equalsIgnoreCase("Form")) {
            // Only forms whose TemplateType is FeedbackTemplate, in any case, fill the feedback. A
            // later such form overwrites the earlier values, and a missing TemplateType throws.
            if (attrs.getValue("TemplateType").equalsIgnoreCase("FeedbackTemplate")) {
                feedback.setUuid(attrs.getValue("UUID"));
                feedback.setName(attrs.getValue("Name"));

                int[] color = ColorUtils.getColorArray(attrs.getValue("Background_Color"));
                // Moves the fourth color value to the front: {10,20,30,40} becomes {40,10,20,30}.
                // The array needs at least four entries.
                feedback.setBackground(new int[] { color[3], color[0], color[1],
                        color[2] });
            }
        } else if (name.equalsIgnoreCase("FormsContent")) {
            // ContentTypeName decides which feedback field gets ContentText. Other names are
            // ignored, and a missing ContentTypeName throws.
            if (attrs.getValue("ContentTypeName").equalsIgnoreCase("feedbackquestion")) {
                feedback.setQuestion(attrs.getValue("ContentText"));
            } else if (attrs.getValue("ContentTypeName").equalsIgnoreCase("lowlabelvalue")) {
                feedback.setLowLabel(attrs.getValue("ContentText"));
            } else if (attrs.getValue("ContentTypeName").equalsIgnoreCase("highlabelvalue")) {
                feedback.setHighLabel(attrs.getValue("ContentText"));
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one run of text in several calls, so each chunk is appended rather than
        // stored.
        curTagChars.append(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
        curTagChars.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase("HasMap")) {
        } else if (localName.equalsIgnoreCase("HasGraphics")) {
        } else if (localName.equalsIgnoreCase("HasDetails")) {
        }
    }

    @Override
    public void endDocument() throws SAXException {
        // Assign elements to pages after full parsing document.
        List<DynamicElement> dynElements = new ArrayList<DynamicElement>(elements.values());
        // Sorting uses DynamicElement's natural ordering, so every page receives its elements in
        // that order.
        Collections.sort(dynElements);
        // The feedback is stored only here, after all Form and FormsContent rows have been read.
        obj.setFeedback(feedback);

        for (DynamicPage page : obj.getDynamicPages()) {
            for (DynamicElement element : dynElements) {
                // An element whose page UUID was never set equals no page and is attached nowhere.
                // Every element is checked against every page.
                if (page.getPuuid().equals(element.getPageUuid())) {
                    page.addElement(element);
                }
            }
        }
    }
}
