<#import "/lib.ftl" as l>
<@l.page title="Resource video summary">
<@l.model/>
</@l.page>
