/*
 * Unit tests for Common's three XML readers, each given a file URL to a temporary document.
 * readXMLLink and readMenuXMLLink read the same Menus document into two model types, and
 * readBannerLink reads Banner elements. One test checks that every entry and field comes back in
 * document order. The other checks that a missing file, truncated XML, a non-numeric Id or an
 * incomplete Banner gives an empty list rather than an exception.
 */
package hk.dorraria.www;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonTest {

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards, so fixture files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Common common = new Common();

    /**
     * Writes text as UTF-8 to a new, uniquely named file and returns its file: URL, the form the
     * readers take.
     */
    private URL write(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.toURI().toURL();
    }

    @Test
    public void readersReturnEveryEntryWithEveryField() throws Exception {
        URL menu = write("<Menus><Menu><Name>News</Name><Link>http://x/news</Link><Order>2</Order><Id>7</Id><Color>red</Color></Menu>"
                + "<Menu><Name>Shop</Name><Link>shop</Link><Order>1</Order><Id>8</Id><Color>blue</Color></Menu></Menus>");
        List<MasterTourViewModel> tours = common.readXMLLink(menu);
        assertEquals(2, tours.size());
        // Shop has Order 1 yet sits at index 1, so entries stay in document order and are not
        // sorted by Order.
        assertEquals("Shop", tours.get(1).getName());
        assertEquals("shop", tours.get(1).getUrl());

        List<MobileLinkViewModel> links = common.readMenuXMLLink(menu);
        assertEquals(2, links.size());
        assertEquals("News", links.get(0).getName());
        assertEquals("http://x/news", links.get(0).getLink());
        // Order and Id come back as ints parsed from the element text.
        assertEquals(2, links.get(0).getOrder());
        assertEquals(7, links.get(0).getId());
        assertEquals("red", links.get(0).getColor());

        List<BannerViewModel> banners = common.readBannerLink(write("<Banners>"
                + "<Banner><Caption>Sale</Caption><Image>http://x/1.png</Image><Link>http://x/sale</Link></Banner>"
                + "<Banner><Caption>New</Caption><Image>http://x/2.png</Image><Link>http://x/new</Link></Banner></Banners>"));
        assertEquals(2, banners.size());
        assertEquals("New", banners.get(1).getCaption());
        assertEquals("http://x/2.png", banners.get(1).getImage());
        assertEquals("http://x/new", banners.get(1).getLink());
    }

    @Test
    public void missingOrMalformedLinksGiveEmptyLists() throws Exception {
        URL missing = new File(folder.getRoot(), "missing.xml").toURI().toURL();
        assertTrue(common.readXMLLink(missing).isEmpty());
        assertTrue(common.readMenuXMLLink(missing).isEmpty());
        assertTrue(common.readBannerLink(missing).isEmpty());
        // The document is cut off mid-element, so parsing fails and the reader returns an empty
        // list, not the entry read so far.
        assertTrue(common.readXMLLink(write("<Menus><Menu><Name>News</Name>")).isEmpty());
        // Id "x" is not a number: the whole list comes back empty, not just without this entry.
        assertTrue(common.readMenuXMLLink(write("<Menus><Menu><Name>A</Name><Link>b</Link><Order>1</Order><Id>x</Id><Color>c</Color></Menu></Menus>")).isEmpty());
        // A Banner without Image and Link makes the result empty.
        assertTrue(common.readBannerLink(write("<Banners><Banner><Caption>Sale</Caption></Banner></Banners>")).isEmpty());
    }
}
