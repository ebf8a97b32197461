<#import "/lib.ftl" as l>
<@l.page title="Observation watchlist">
<@l.model/>
</@l.page>
