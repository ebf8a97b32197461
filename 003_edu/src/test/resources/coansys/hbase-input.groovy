// Writes the sample input of the coansys and audit flows (README "Coansys and audit flows"): in the HBase of the
// container (its stand-in, Thrift at 127.0.0.1, system property hbase.thrift.port, default 9720+shift) the four statistics
// tables of the statistics flow (stats_download: two publications' downloads; stats_publication, stats_journal,
// stats_book: one ranking each) and the table bwmeta_input with one row whose media container holds a bwmeta
// document (the BWMeta-from-HBase importer); in the folder target/audit-logs two audit log files (the active one,
// audit.log, is left out by the flow). Run from the project root.
import com.google.protobuf.ByteString
import pl.edu.sybeto.coansys.models.DocumentProtos
import pl.edu.sybeto.coansys.models.StatisticsProtos
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row
import pl.edu.sybeto.coansys.transformers.impl.HBaseClientThrift

def kv = { k, v -> StatisticsProtos.KeyValue.newBuilder().setKey(k).setValue(v).build() }
def stat = { id, count, period -> StatisticsProtos.Statistics.newBuilder().addPartitions(kv("elementId", id))
        .addPartitions(kv("timestamp", period)).addStatistics(kv("COUNT", String.valueOf(count))).build() }
def ranking = { period, List ids -> def b = StatisticsProtos.SelectedStatistics.newBuilder().addFixedPartitions(kv("timestamp", period))
        ids.eachWithIndex { id, i -> b.addStats(stat(id, 10 * (ids.size() - i), period)) }; b.build() }
def put = { client, table, key, byte[] value -> def row = new Row(key); row.add("c", "cproto", value); client.addOrUpdateRows(table, [row]) }

def client = new HBaseClientThrift("127.0.0.1", Integer.getInteger("hbase.thrift.port", 9720 + Integer.getInteger("integration.test.port.shift", 0)))
client.openConnection()
try {
    ["stats_download", "stats_publication", "stats_journal", "stats_book", "bwmeta_input"].each { table ->
        if (!client.isTableExists(table)) client.createTable(table, "c")
    }
    put(client, "stats_download", "d1", stat("bwmeta1.element.baztech-article-BUJ5-0019-0094", 7, "14 days").toByteArray())
    put(client, "stats_download", "d2", stat("bwmeta1.element.baztech-article-BUJ5-0019-0095", 3, "all").toByteArray())
    put(client, "stats_publication", "p", ranking("all", ["bwmeta1.element.baztech-article-BUJ5-0019-0094", "bwmeta1.element.baztech-article-BUJ5-0019-0095"]).toByteArray())
    put(client, "stats_journal", "j", ranking("14 days", ["bwmeta1.element.baztech-journal-0137-6365"]).toByteArray())
    put(client, "stats_book", "b", ranking("all", ["bwmeta1.element.book-sample-1"]).toByteArray())
    def bwmeta = '''<?xml version="1.0" encoding="UTF-8"?>
<bwmeta xmlns="urn:bwmeta:2.1"><element id="bwmeta1.element.hbase-sample-article-1"><name>Thrift and tables</name>
<hierarchy class="bwmeta1.hierarchy-class.hierarchy_Journal" level="bwmeta1.level.hierarchy_Journal_Article"/></element></bwmeta>'''
    def media = DocumentProtos.Media.newBuilder().setKey("bwmeta2").setMediaType("application/xml").setContent(ByteString.copyFromUtf8(bwmeta))
    put(client, "bwmeta_input", "hbase-sample-article-1", DocumentProtos.MediaContainer.newBuilder().addMedia(media).build().toByteArray())
    println "tables: " + client.getRows("stats_download", null, 10).collect { new String(it.id) } + " " + client.getRows("bwmeta_input", null, 10).collect { new String(it.id) }
} finally {
    client.closeConnection()
}

def logs = new File("target/audit-logs"); logs.mkdirs(); new File("target/audit-logs-archive").mkdirs()
new File(logs, "audit-2026-12-11.log").text = '{"user":"admin","action":"login","time":"2026-12-11T10:00:00Z"}\n{"user":"admin","action":"record-edit","record":"bwmeta1.element.baztech-article-BUJ5-0019-0094"}\n'
new File(logs, "audit-2026-12-12.log").text = '{"user":"jan","action":"download","record":"bwmeta1.element.baztech-article-BUJ5-0019-0095"}\n'
new File(logs, "audit.log").text = '{"user":"jan","action":"logout"}\n'
println "audit logs: " + logs.list().sort()
