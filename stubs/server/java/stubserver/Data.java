/*
 * Part of the stand-in for the library's API server and the beacon service: the contents of
 * stubs/server/data.json, read afresh at each start, with its relative dates (due dates, event
 * days) turned into dates counted from the start day.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

    static final class Book {
        String bookid, title, author, isbn, publisher, summary;
        List<Copy> copies;
    }

    static final class Copy {
        String barcode, location, itemtype, itemstatus, callno;
        Integer dueInDays;
    }

    static final class Patron {
        String card, password, cardFunction;
        List<Message> messages;
        List<Loan> loans;
        List<Map<String, String>> history;
        List<String> events;
        transient Set<String> collected;
    }

    static final class Message {
        String title, time, content;
        boolean read;
    }

    static final class Loan {
        String barcode;
        int dueInDays;
        boolean canrenew;
        transient LocalDate due;
    }

    static final class Library {
        String gcode, libname, address, tel, opentime, haschild, hasadult, baidux, baiduy, district, level;
    }

    static final class Event {
        String id, title, type, place, start, end, image;
        int month, day, days;
        transient LocalDate date;
    }

    static final class Banner {
        String position, title, image, link;
    }

    static final class Beacon {
        int major, minor, groupId;
        double posX, posY;
        int rssioffset;
    }

    static final class BeaconMap {
        boolean exp;
        List<Beacon> beacons;
    }

    String version, lossUrl, allDistricts, allLevels;
    double[] center;
    Map<String, String> locations, itemTypes, itemStatuses;
    List<Book> books;
    List<Library> libraries;
    List<Patron> readers;
    List<Event> events;
    List<Banner> banners;
    String beaconKey;
    Map<String, BeaconMap> beaconMaps;

    transient LocalDate today;
    transient Map<String, Book> bookByBarcode = new HashMap<>();
    transient Map<String, Loan> loanByBarcode = new HashMap<>();

    static Data load(File file, LocalDate today) throws IOException {
        Data data;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        data.today = today;
        for (Book book : data.books)
            for (Copy copy : book.copies)
                data.bookByBarcode.put(copy.barcode, book);
        for (Patron patron : data.readers) {
            patron.collected = new LinkedHashSet<>(patron.events);
            for (Loan loan : patron.loans) {
                loan.due = today.plusDays(loan.dueInDays);
                data.loanByBarcode.put(loan.barcode, loan);
            }
        }
        for (Event event : data.events) {
            LocalDate month = today.withDayOfMonth(1).plusMonths(event.month);
            event.date = month.withDayOfMonth(Math.min(event.day, month.lengthOfMonth()));
        }
        return data;
    }
}
